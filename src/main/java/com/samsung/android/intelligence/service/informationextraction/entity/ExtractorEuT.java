/*
 * Wraps a rule-driven native time recognizer for a single locale. The constructor loads the native
 * libraries and has initJson read that locale's rules file. extract sends a sentence and the
 * current time to recognize and turns the JSON it returns into a BasicEntityResult through
 * TimeResultParser. ExtractorCn and ExtractorKr use an instance as their fallbackExtractor and
 * treat its null return as no result.
 */
package com.samsung.android.intelligence.service.informationextraction.entity;

import app.result.BasicEntityResult;
import app.result.EntityType;

import android.text.TextUtils;
import android.util.Log;

import app.exchange2.BasicEntityExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

import logging.TimeResultParser;
import error.AnalysisException;
import util.DateFormatUtil;

public class ExtractorEuT extends BasicEntityExtractor {

	/**
	 * Languages found under the resource directory by listSupportedLanguages; extract runs
	 * recognition only when this list contains language exactly as it was passed in.
	 */
	public ArrayList supportedLanguages2;
	public final String language;
	
	private native void initJson(String loadPath, String locale);
	private native String recognize(String locale, String sentence, String date, String supportedLocales);
	
	/**
	 * Loads the four native libraries in this order before any native call. The rules path is
	 * resourceDir/tie_res_eut/rules-<LOCALE>.txt with the locale upper-cased, so "de" gives
	 * rules-DE.txt. locale must be non-null, since concat and toUpperCase are called on it.
	 */
	public ExtractorEuT(String locale, String resourceDir) {
		
		super();
		
		Log.i("ExtractorEuT", "ExtractorEuT contructor started for language : ".concat(locale));

		System.loadLibrary("json_cpp");
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("regex-re2-gnustl-rtti");
		System.loadLibrary("NativeESFT");
		
		language = locale;
		
		supportedLanguages2 = new ArrayList();
		supportedLanguages2 = BasicEntityExtractor.listSupportedLanguages(resourceDir);
		
		 Log.i("ExtractorEuT", "[INLPServiceImpl.initESF()]");
		
		    final String filePath = resourceDir + File.separator + "tie_res_eut"+File.separator+"rules-" + locale.toUpperCase() + ".txt"; 
		    final File f = new File(filePath);
		    this.initJson(f.getPath(), locale.toUpperCase());
		    Log.i("ExtractorEuT", "loadData executed.");
		    Log.i("ExtractorEuT", "ExtractorEuT contructor ended for language : ".concat(locale));
	}
    
	/**
	 * Returns null when language is not in supportedLanguages2 or when the JSON cannot be parsed;
	 * parse errors are logged rather than thrown.
	 */
	@Override
	public final BasicEntityResult extract(String originalSentence, Date now){
			
		BasicEntityResult resultBR = null;
		
		Set<EntityType> allSupported = new HashSet<EntityType>();
		allSupported.addAll(Arrays.asList(EntityType.values()));
		
		if(supportedLanguages2.contains(language)) { 
			Log.i("ExtractorEuT", "Getting time info. Current language is " + language);
			
			// current time as yyyyMMddHHmmss
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(now);
            // Calendar.MONTH is zero-based, hence the +1, so January becomes "01". The year is
            // appended unpadded, so the yyyyMMddHHmmss layout holds only for four-digit years.
            String nowDate = calendar.get(Calendar.YEAR) + 
            		DateFormatUtil.padTwoDigits(calendar.get(Calendar.MONTH) + 1) +
            		DateFormatUtil.padTwoDigits(calendar.get(Calendar.DATE));
            
            nowDate += DateFormatUtil.padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY));
            nowDate += DateFormatUtil.padTwoDigits(calendar.get(Calendar.MINUTE));
            nowDate += DateFormatUtil.padTwoDigits(calendar.get(Calendar.SECOND));
			
			// Upper-cased the same way as in the constructor, so recognize gets the locale key
			// that initJson was given.
			String strUpperLang = language.toUpperCase();
			// The locale list passed here is every EntityType value in HashSet order, not
			// supportedLanguages2.
			String json = this.recognize(strUpperLang, originalSentence, nowDate, TextUtils.join(",", allSupported));
			Log.i("ExtractorEuT", "resultJson : " + json);
			
			try {
	            // Offsets in the JSON are resolved against originalSentence.
	            resultBR = TimeResultParser.parseResult(json, originalSentence);
	        } catch (JSONException e) {
	            Log.e("ExtractorEuT", "JSON parsing error", e);
	        } catch (AnalysisException e) {
	        	Log.e("ExtractorEuT", "Extraction result error", e);
	        }
		}else{
			Log.e("ExtractorEuT", "Language not supported");
		}
		
		return resultBR;
	}
	
}
