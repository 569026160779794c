/*
 * Finds date and time expressions in Chinese text with a native extractor, then prunes its hits
 * with a chain of static filters and can merge in a second extractor's results. extract first
 * blanks out dotted numbers that carry a measurement unit, encodes the text as GB2312 and passes
 * it to the native call with a resource path and the current time. The decoded result becomes a
 * BasicEntityResult, which runs through the filters in a fixed order. When fallbackExtractor is
 * set, its output is merged in and the merged result goes through removeOverlaps.
 */
package com.samsung.android.intelligence.service.informationextraction.entity;

import app.result.BasicEntityResult;
import app.result.EntityResult;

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

public class ExtractorCn extends BasicEntityExtractor {

	/**
	 * Root folder for resources; extract appends "tie_res_cn" to it for the native call and never
	 * checks it, so it must be set before extract runs.
	 */
	public String resourceDir;
	/**
	 * Optional second extractor; when non-null its results are merged into every extract result,
	 * and when null only the native results are returned.
	 */
	public ExtractorEuT fallbackExtractor;
	
	/**
	 * Takes the GB2312-encoded text, the resource path and the current time as yyyyMMddHHmmss;
	 * extract treats a null return as an empty result string and decodes anything else as GB2312.
	 */
	private native byte[] getTimeInfo_native(byte[] input, String resDirStr, String currTimeStr);
	
	/**
	 * Keeps each entity whose first character is an ASCII digit, that starts at index 0, or whose
	 * preceding character lies outside the Hangul syllable range U+AC00 to U+D7AF. So an entity
	 * that starts with a non-digit right after a Hangul syllable is dropped. Entity start offsets
	 * must be valid indexes into text, or charAt throws.
	 */
	public static BasicEntityResult removeHangulAdjacent(
			String text, BasicEntityResult input) {
		// Empty input is returned as the same object rather than a new result.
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
	 * Drops an entity when its text, after one trailing '~' is removed, is two integers joined by
	 * a dot. "3.15" and "3.15~" are dropped. "3.1.5" has three parts and is kept, and ".5" is kept
	 * because its empty first part fails parseInt.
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
	    	// String.split discards trailing empty strings, so "3." yields a single part and is
	    	// kept.
	    	final String[] numbers = numberText.split("\\."); 
	      if ( numbers.length != 2 ) {
	        ret.add(req);
	      } else {
	      	// The parsed values are not used; the calls only test that both parts are integers,
	      	// and a parse failure is what keeps the entity.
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
	 * Same test as removeDottedNumbers with '~' as the separator. After one trailing '~' is
	 * stripped, "1~5" splits into two integers and is dropped, while "1~5~3" or "a~5" is kept.
	 */
	public static BasicEntityResult removeTildeNumberRanges(BasicEntityResult input) {
	    if (input.isEmpty()) {
	      return input;
	    }
	    final ArrayList<EntityResult> ret = new ArrayList<EntityResult>();
	    for (final EntityResult req : (ArrayList<EntityResult>) input.value) {
	    	String numberText = req.text;
	    	if (numberText.endsWith("~")) {
	    		numberText = numberText.substring(0, numberText.length()-1);
	    	}
	    	final String[] numbers = numberText.split("~"); 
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
	 * Same test with '-' as the separator: "3-4" is dropped, while "-3" splits into an empty part
	 * and "3", fails parsing and is kept.
	 */
	public static BasicEntityResult removeHyphenNumberRanges(BasicEntityResult input) {
	    if (input.isEmpty()) {
	      return input;
	    }
	    final ArrayList<EntityResult> ret = new ArrayList<EntityResult>();
	    for (final EntityResult req : (ArrayList<EntityResult>) input.value) {
	    	String numberText = req.text;
	    	if (numberText.endsWith("~")) {
	    		numberText = numberText.substring(0, numberText.length()-1);
	    	}
	    	final String[] numbers = numberText.split("\\-"); 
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
	 * Drops entities that start exactly where a dotted-number range followed by a unit starts in
	 * text, such as "2.5 ~ 1.11km". Only match start indexes are compared, so an entity that
	 * begins inside such a span stays.
	 */
	public static BasicEntityResult removeUnitMatches(String text, BasicEntityResult input) {
		if (input.isEmpty()) {
			return input;
		}
		// Unlike the pattern in extract, the range here may use '~' or '-', each number may have
		// any count of digits, and the leading range part is required.
		final Pattern p = Pattern.compile(
				// this filters out fragmented dotted numbers or ranges like '2.5 ~ 1.11'
				"[0-9]+\\.[0-9]+" +
						"( +)?[~\\-]( +)?" +
						"[0-9]+\\.[0-9]+" +
						"( +)?" +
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
						"|度" + // 角度 辐射 brightness degree of color temperature
						"|摄氏度" + // Celsius 
				
				"|°" +
						"|°C" +
						"|字节" + // byte
						"|字" + // word
						"|GB" +
						"|MB" + // Mb
						"|比特" + // bit
						"|千比特" + // kb
						"|兆比特" + // Mb
						"|吉比特" + // Gb
						"|钱" +
						"|微克|毫克|克" + // mass
						"|两|斤|公斤|千克|吨" + // mass 
						"|纳米|微米|毫米|厘米|米|里|千米|海里|公里" + // length 
						"|平方毫米|平方厘米|平方米|平方千米|平方公里" + // square
						"|公顷|顷|亩|分" + // unit of area	
						"|立方毫米|立方厘米|立方米|立方千米|立方公里" + // Volume
						"|毫升|升|牛顿|牛|帕斯卡|瓦|千瓦" + // force, pressure, electric power 
						"|倍|%|元|角" + // rate, money
				")" +
						"");
		// Matching runs on the original text, not on the blanked copy built in extract, so these
		// spans are still present.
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
	 * Returns the filtered and possibly merged entities, or null if the runtime lacks the GB2312
	 * charset.
	 */
	@Override
	public final BasicEntityResult extract(String text, Date currTime) {
		// Locale.US keeps the digits ASCII; the formatter uses the default time zone and yields
		// the same yyyyMMddHHmmss layout that ExtractorEuT builds by hand.
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		String currTimeStr = f.format(currTime);

		Log.i("ExtractorCn", "getTimeInfo starts");
		// dotted numbers followed by a unit, optionally preceded by another dotted number and '~'
		final Pattern p = Pattern.compile(
				"((^|[^0-9\\.])[0-9]{1,2}\\.[0-9]{1,2}( +)?~( +)?)?" +
				"[0-9]{1,2}\\.[0-9]{1,2}" +
				"[ ]*" +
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
				"|度" + // 角度 辐射 brightness degree of color temperature
				"|摄氏度" + // Celsius 

				"|°" +
				"|°C" +
				"|字节" + // byte
				"|字" + // word
				"|GB" +
				"|MB" + // Mb
				"|比特" + // bit
				"|千比特" + // kb
				"|兆比特" + // Mb
				"|吉比特" + // Gb
				
				"|钱" +
				"|微克|毫克|克" + // mass
				"|两|斤|公斤|千克|吨" + // mass 
				"|纳米|微米|毫米|厘米|米|里|千米|海里|公里" + // length 
				"|平方毫米|平方厘米|平方米|平方千米|平方公里" + // square
				"|公顷|顷|亩|分" + // unit of area 
				"|立方毫米|立方厘米|立方米|立方千米|立方公里" + // Volume
				"|毫升|升|牛顿|牛|帕斯卡|瓦|千瓦" + //  force, pressure, electric power 
				"|倍|%|元|角" + // rate, money
				")" +
				"");
		
		// The optional prefix also captures the one non-digit, non-dot character before the first
		// number, so that character is blanked too; each number here has one or two digits on each
		// side of the dot.
		try {
			final Matcher m = p.matcher(text);
			final StringBuffer reqText = new StringBuffer(text);

			// blank out the matches so the native extractor does not read them as dates
			while (m.find()) {
				// Each matched character becomes one space, so reqText keeps the length of text
				// and offsets stay aligned between them.
				for (int i = m.start(); i < m.end(); ++i) {
					reqText.setCharAt(i, ' ');
				}
			}

			// getBytes replaces characters that GB2312 cannot encode with the charset's
			// replacement byte; the catch below is reached only if the charset itself is missing.
			final byte[] TIE_CNResultBin = this.getTimeInfo_native(reqText.toString().getBytes("GB2312"),
					resourceDir + File.separator + "tie_res_cn",
					currTimeStr);
			String TIE_CNResult = "";
			if ( TIE_CNResultBin != null )
				TIE_CNResult = new String(TIE_CNResultBin, "GB2312");
			Log.i("ExtractorCn", TIE_CNResult);
			// The result string is read against the original text, not the blanked copy.
			BasicEntityResult cnTimeieResult = new BasicEntityResult(TIE_CNResult, text);
			Log.i("ExtractorCn", cnTimeieResult.value.toString());
			// Each filter builds a new result from what the previous one kept;
			// removeHangulAdjacent and removeUnitMatches read the unblanked text.
			cnTimeieResult = removeHangulAdjacent(text, cnTimeieResult);
			cnTimeieResult = removeDottedNumbers(cnTimeieResult);
			cnTimeieResult = removeTildeNumberRanges(cnTimeieResult);
			cnTimeieResult = removeHyphenNumberRanges(cnTimeieResult);
			cnTimeieResult = removeUnitMatches(text, cnTimeieResult);
			if (fallbackExtractor != null){
				final BasicEntityResult euTResultBin = 
						fallbackExtractor.extract(text, currTime);
				// The fallback returns null for an unsupported language or a parse error, and in
				// that case the native result is returned on its own.
				if (euTResultBin == null) return cnTimeieResult;
				Log.i("ExtractorCn********************",euTResultBin.value.toString()+" "+text+" "+currTime);
				return BasicEntityResult.removeOverlaps(BasicEntityResult.merge(cnTimeieResult, euTResultBin));
			}
			return cnTimeieResult;
			
		} catch (UnsupportedEncodingException e) {
			Log.e("TIE", "encoding error");
			e.printStackTrace();
		}
		// Reached only after an UnsupportedEncodingException, so callers must handle a null
		// result.
		return null;
	}
	
}
