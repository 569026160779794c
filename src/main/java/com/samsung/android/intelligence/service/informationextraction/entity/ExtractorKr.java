/*
 * Finds date and time expressions in Korean text with the same pipeline as the Chinese extractor.
 * Unit-bearing dotted numbers are blanked out, the text goes to the native call as KSC5601 with a
 * resource path and the current time, and the decoded hits are filtered. Its filters differ: the
 * unit list has Korean unit words, English units must end at a word boundary, and there are no '~'
 * or '-' range filters. Instead a filter drops hits preceded by "지난" unless they contain the year
 * marker. An optional fallbackExtractor is merged in as in the Chinese version.
 */
package com.samsung.android.intelligence.service.informationextraction.entity;

import app.result.EntityResult;
import app.result.BasicEntityResult;

import android.util.Log;

import app.exchange2.BasicEntityExtractor;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExtractorKr extends BasicEntityExtractor {

	/**
	 * Optional; when non-null its results are merged into every extract result.
	 */
	public ExtractorEuT fallbackExtractor;
	/**
	 * Root folder for resources; extract appends "tie_res_kr" for the native call, so it must be
	 * set before extract runs.
	 */
	public String resourceDir;

	/**
	 * Takes KSC5601-encoded text, the resource path and the current time as yyyyMMddHHmmss; a null
	 * return is treated as an empty result string.
	 */
	private native byte[] getTimeInfo_native(byte[] input, String resDirStr, String currTimeStr);

	/**
	 * Keeps an entity that starts with an ASCII digit, at index 0, or after a character outside
	 * the Hangul syllable range U+AC00 to U+D7AF; entity starts must be valid indexes into text.
	 */
	public static BasicEntityResult removeHangulAdjacent(
			String text, BasicEntityResult input) {
		if (input.isEmpty()) {
			return input;
		}
		final ArrayList<EntityResult> ret = new ArrayList<EntityResult>();
		for (final EntityResult req : (ArrayList<EntityResult>) input.value) {
			if ('0' <= text.charAt(req.start) && text.charAt(req.start) <= '9') {
				ret.add(req);
			} else if (req.start == 0 || !('\uac00' <= text.charAt(req.start - 1) && text.charAt(req.start - 1) <= '\uD7AF')) {
				ret.add(req);
			}
		}
		return new BasicEntityResult(ret);
	}

	/**
	 * Drops entities whose text, after one trailing '~' is removed, is exactly two integers joined
	 * by a dot, such as "3.15"; "3.1.5", "3." and ".5" are kept.
	 */
	public static BasicEntityResult removeDottedNumbers(BasicEntityResult input) {
		if (input.isEmpty()) {
			return input;
		}
		final ArrayList<EntityResult> ret = new ArrayList<EntityResult>();
		for (final EntityResult req : (ArrayList<EntityResult>) input.value) {
			String numberText = req.text;
			if (numberText.endsWith("~")) {
				numberText = numberText.substring(0, numberText.length()-1);
			}
			final String[] numbers = numberText.split("\\.");
			if ( numbers.length != 2 ) {
				ret.add(req);
			} else {
				try {
					Integer.parseInt(numbers[0].trim());
					Integer.parseInt(numbers[1].trim());
				} catch (NumberFormatException e) {
					ret.add(req);
				}
			}
		}
		return new BasicEntityResult(ret);
	}

	/**
	 * Drops entities that start exactly where a '~' range of dotted numbers followed by a unit
	 * starts, such as "1.5 ~ 2.5km" or "1.5~2.5미터". The English units must end at a word boundary,
	 * while the Korean unit words and '$' need none.
	 */
	public static BasicEntityResult removeKoreanUnitMatches(String text, BasicEntityResult input) {
		if (input.isEmpty()) {
			return input;
		}
		final Pattern p = Pattern.compile(
				// this filters out fragmented dotted numbers or ranges like '2.5 ~ 1.11'
				"[0-9]+\\.[0-9]+( +)?~( +)?[0-9]+\\.[0-9]+( +)?(" +
						"(" +
						"k(m|g|l)?" + // k as a unit instead of kilo.
						"|c?m" +
						"|miles" +
						"|m(i|g|m|l)?" +
						"|times" +
						"|inch(es)?" +
						"|t(on)?" +
						"|sec" +
						"|gr?" +
						"|fl" +
						"|lb?" +
						"|c" +
						"|degrees" +
						"|bbl" +
						"|cu" +
						"|doz" +
						"|fl?" +
						"|gal" +
						"|kt?" +
						"|lt" +
						"|mph" +
						"|oz" +
						"|pt" +
						"|qt" +
						"|sq" +
						"|rpm" +
						"|tb?sp" +
						"|yd" +
						"|(g|k|m)?b(ytes?)?" +
						"|cc?" +
						"|ha" +
						"|\u00b5g|mcg" +
						"|k?w|kwh" +

						")\\b|" + // words
						"그램|그람|톤|배|인치|미터|마일|피트|야드|밀리|미리|데시|센티|킬로|키로|메가|기가|테라|페타|마이크로|나노|피코|제곱|평|초|분|시간|광년|헥타르|리터|온스|갤런|배럴|도|°|기압|파스칼|헥토|비트|바이트|\\$|달러" +
						")" +
						"");
		// Matching runs on the original text, so spans blanked in extract are still found here.
		final Matcher m = p.matcher(text);
		final ArrayList<Integer> idxs = new ArrayList<Integer>();
		while (m.find()) {
			idxs.add(m.start());
		}
		final ArrayList<EntityResult> ret = new ArrayList<EntityResult>();
		for (final EntityResult ent : (ArrayList<EntityResult>) input.value) {
			if (idxs.contains(ent.start)) {
				continue;
			}
			ret.add(ent);
		}
		return new BasicEntityResult(ret);
	}

	/**
	 * Keeps entities that contain the year marker and otherwise drops only those whose nearest
	 * non-space characters before them are "지난".
	 */
	public static BasicEntityResult removeKoreanYearMonthDay(String text, BasicEntityResult input) {
		if (input.isEmpty()) {
			return input;
		}
		final ArrayList<EntityResult> ret = new ArrayList<EntityResult>();
		for (final EntityResult ent : (ArrayList<EntityResult>) input.value) {
			// Skips spaces backwards, so in "지난 주" the entity "주" at index 3 gets pre 1, which is
			// '난', with '지' at index 0.
			int pre = ent.start - 1;
			while (pre >= 0 && text.charAt(pre) == ' ') {
				pre -= 1;
			}
			// keep the entity if it contains year/month/day markers in order
			int year = 0;
			// The counter advances only on the next expected marker, so year, month and day in
			// that order give 3, while a month or day marker without an earlier year marker leaves
			// it at 0.
			for (int i = ent.start; i < ent.end; ++i) {
				if (year == 0 && text.charAt(i) == '\ub144' ||
						year == 1 && text.charAt(i) == '\uc6d4' ||
						year == 2 && text.charAt(i) == '\uc77c') {
					year += 1;
				}
			}
			// Any count above zero means the year marker was seen, and the entity is kept.
			if (year != 0) {
				ret.add(ent);
				continue;
			}
			// pre < 1 means fewer than two characters precede the entity, so it is kept without
			// reading out of range.
			if ( pre < 1 ||  text.charAt(pre) != '난' || text.charAt(pre-1) != '지') { // drop when preceded by "지난"
				ret.add(ent);
				continue;
			}
		}
		return new BasicEntityResult(ret);
	}

	/**
	 * Returns the filtered and possibly merged entities, or null if the runtime lacks the KSC5601
	 * charset.
	 */
	@Override
	public final BasicEntityResult extract(String text, Date currTime) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		String currTimeStr = f.format(currTime);

		Log.i("ExtractorKr", "getTimeInfo starts");
		// dotted numbers followed by a unit, optionally preceded by another dotted number and '~'
		final Pattern p = Pattern.compile(
				"((^|[^0-9\\.])[0-9]{1,2}\\.[0-9]{1,2}( +)?~( +)?)?" +
				"[0-9]{1,2}\\.[0-9]{1,2}" +
						"[ ]*" +
						"(" +
						"(" +
						"k(m|g|l)?" + // k as a unit instead of kilo.
						"|c?m" +
						"|miles" +
						"|m(i|g|m|l)?" +
						"|times" +
						"|inch(es)?" +
						"|t(on)?" +
						"|sec" +
						"|gr?" +
						"|fl" +
						"|lb?" +
						"|c" +
						"|degrees" +
						"|bbl" +
						"|cu" +
						"|doz" +
						"|fl?" +
						"|gal" +
						"|kt?" +
						"|lt" +
						"|mph" +
						"|oz" +
						"|pt" +
						"|qt" +
						"|sq" +
						"|rpm" +
						"|tb?sp" +
						"|yd" +
						"|(g|k|m)?b(ytes?)?" +
						"|cc?" +
						"|ha" +
						"|\u00b5g|mcg" +
						"|k?w|kwh" +
						")\\b|" +
						"그램|그람|톤|배|인치|미터|마일|피트|야드|밀리|미리|데시|센티|킬로|키로|메가|기가|테라|페타|마이크로|나노|피코|제곱|평|초|분|시간|광년|헥타르|리터|온스|갤런|배럴|도|°|기압|파스칼|헥토|비트|바이트|\\$|달러" +
						")" +
						"");

		// The pattern matches the Chinese extractor's except for its unit list; the optional
		// prefix also blanks the single non-digit character before the first number.
		try {
			final Matcher m = p.matcher(text);
			final StringBuffer reqText = new StringBuffer(text);

			// blank out the matches so the native extractor does not read them as dates
			while (m.find()) {
				// One space per matched character keeps reqText as long as text, so offsets stay
				// aligned.
				for (int i = m.start(); i < m.end(); ++i) {
					reqText.setCharAt(i, ' ');
				}
			}

			// Characters that KSC5601 cannot encode are replaced by getBytes; the catch below is
			// reached only if the charset is missing.
			final byte[] TIE_KRResultBin = this.getTimeInfo_native(reqText.toString().getBytes("KSC5601"),
					resourceDir + File.separator + "tie_res_kr",
					currTimeStr);

			String TIE_KRResult = "";
			if ( TIE_KRResultBin != null )
				TIE_KRResult = new String(TIE_KRResultBin, "KSC5601");
			Log.i("ExtractorKr", TIE_KRResult);
			BasicEntityResult krTimeieResult = new BasicEntityResult(TIE_KRResult,text);
			Log.i("ExtractorKr", krTimeieResult.value.toString());
			// Filters run in this order, each building a new result from what the previous one
			// kept; only removeDottedNumbers ignores text.
			krTimeieResult = removeHangulAdjacent(text, krTimeieResult);
			krTimeieResult = removeDottedNumbers(krTimeieResult);
			krTimeieResult = removeKoreanUnitMatches(text, krTimeieResult);
			krTimeieResult = removeKoreanYearMonthDay(text, krTimeieResult);

			if (fallbackExtractor != null) {
				final BasicEntityResult euTResultBin =
						fallbackExtractor.extract(text, currTime);
				// A null from the fallback, returned for an unsupported language or a parse error,
				// leaves the native result on its own.
				if (euTResultBin == null) return krTimeieResult;
				Log.i("ExtractorKr********************",euTResultBin.value.toString()+" "+text+" "+currTime);
				return BasicEntityResult.removeOverlaps(BasicEntityResult.merge(krTimeieResult, euTResultBin));
			}

			return krTimeieResult;

		} catch (UnsupportedEncodingException e) {
			Log.e("TIE", "encoding error");
			e.printStackTrace();
		}
		// Reached only after an UnsupportedEncodingException, so callers must handle a null
		// result.
		return null;
	}

}
