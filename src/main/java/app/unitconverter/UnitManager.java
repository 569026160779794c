/*
 * Loads unit, currency and country definitions from XML resources and finds number-plus-unit
 * quantities in text. getUnitInstance builds, once, a list of UnitEntry objects: for each kind it
 * reads unit tags and attaches expression terms and conversion targets to units already read.
 * getCurrencyInstance builds, once, a separate list of CountryEntry objects that getCountryId
 * matches against the device locale. extractQuantities finds numbers, picks the unit whose
 * adjacent term has the longest text, and keeps it only if that unit converts for the locale's
 * country. The same units list also serves onViewPressed and restoreAllScales as a pool of
 * ScaleEffect objects.
 */
package app.unitconverter;

import logging.Logger2;

import text.TextRange;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.locale.CountryId;
import app.locale.LanguageId;
import app.locale.UnitId;

import country.CountryEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import app.kinds.ClassKindMapper;

import units.CurrencyInfo;
import units.Quantity;
import units.QuantityList;
import units.UnitConversion;
import units.UnitEntry;
import units.UnitTerm;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import checks.Assertions;

public final class UnitManager {
    /**
     * Lazily created singletons; each keeps the Context passed on its first request.
     */
    public static UnitManager currencyInstance = null;
    public static UnitManager unitInstance = null;
    /**
     * Element type depends on use: UnitEntry for the unit instance, CountryEntry for the currency
     * instance, ScaleEffect for the press-effect pool.
     */
    public ArrayList units;
    public Context context;

    public UnitManager() {
    }

    /**
     * Mode 2 parses every unit kind into one list; any other mode starts with an empty list.
     */
    public UnitManager(Context context, int mode) {
        switch (mode) {
            case 2:
                this.context = context;
                // One list spans all kinds, so expression and conversion tags can refer to units
                // read from the files of earlier kinds as well as their own.
                ArrayList arrayList = new ArrayList();
                // Each numeric kind maps to a name and then to its XML resource; the name is also
                // what parseUnit expects in the type attribute.
                for (int unitType : ClassKindMapper.getViewTypes(7)) {
                    XmlResourceParser xmlResourceParser = null;
                    String name;
                    switch (unitType) {
                        case 1:
                            name = "LENGTH";
                            break;
                        case 2:
                            name = "AREA";
                            break;
                        case 3:
                            name = "VOLUME";
                            break;
                        case 4:
                            name = "WEIGHT";
                            break;
                        case 5:
                            name = "TEMPERATURE";
                            break;
                        case 6:
                            name = "SPEED";
                            break;
                        case 7:
                            name = "CURRENCY";
                            break;
                        default:
                            // Kind codes outside 1 to 7 end construction here with a
                            // NullPointerException.
                            throw null;
                    }
                    switch (name) {
                        case "LENGTH":
                            xmlResourceParser = context.getResources().getXml(2132017157);
                            break;
                        case "TEMPERATURE":
                            xmlResourceParser = context.getResources().getXml(2132017159);
                            break;
                        case "VOLUME":
                            xmlResourceParser = context.getResources().getXml(2132017162);
                            break;
                        case "WEIGHT":
                            xmlResourceParser = context.getResources().getXml(2132017163);
                            break;
                        case "AREA":
                            xmlResourceParser = context.getResources().getXml(2132017152);
                            break;
                        case "SPEED":
                            xmlResourceParser = context.getResources().getXml(2132017158);
                            break;
                        case "CURRENCY":
                            xmlResourceParser = context.getResources().getXml(2132017154);
                            break;
                    }
                    if (xmlResourceParser != null) {
                        try {
                            int eventType = xmlResourceParser.getEventType();
                            // Only start tags are examined.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    String tagName = xmlResourceParser.getName();
                                    // A unit tag adds an entry. parseUnit gets the current kind,
                                    // so currency files produce CurrencyInfo entries.
                                    if ("unit".equals(tagName)) {
                                        arrayList.add(parseUnit(xmlResourceParser, unitType));
                                    } else if ("expression".equals(tagName)) {
                                        // The unit_id must name a unit already in the list;
                                        // findUnitById returns null otherwise and the term is
                                        // dropped.
                                        String unitIdValue = xmlResourceParser.getAttributeValue(null, "unit_id");
                                        UnitId unitId = UnitId.parse(unitIdValue);
                                        UnitEntry unitEntry = findUnitById(arrayList, unitId);
                                        UnitTerm unitTerm = parseTerm(context, xmlResourceParser);
                                        // Only the exact attribute text "true" marks the term as
                                        // standard; a missing attribute counts as false.
                                        boolean standard = "true".equals(xmlResourceParser.getAttributeValue(null, "standard"));
                                        if (unitEntry != null) {
                                            unitEntry.addTerm(unitTerm, standard);
                                        }
                                    } else if ("conversion".equals(tagName)) {
                                        parseConversion(xmlResourceParser, arrayList);
                                    }
                                }
                                eventType = xmlResourceParser.next();
                            }
                        } catch (IOException | XmlPullParserException e) {
                            // A parse error ends reading of this kind's file only; entries read
                            // before the error stay, and the loop goes on to the next kind.
                            Logger2.logException("addUnitList exception : e = ", e, "UnitManager", null);
                        } finally {
                            // Closing in finally releases the parser whether parsing finished or
                            // failed.
                            xmlResourceParser.close();
                        }
                    }
                }
                this.units = arrayList;
                break;
            default:
                this.units = new ArrayList();
                this.context = context;
                break;
        }
    }

    /**
     * Adds one conversion target, optionally limited to a country, to the source unit named by
     * source_unit. If the source unit is absent, nothing is added.
     */
    public static void parseConversion(XmlResourceParser xmlResourceParser, ArrayList arrayList) {
        CountryId countryId = null;
        String sourceValue = xmlResourceParser.getAttributeValue(null, "source_unit");
        String targetValue = xmlResourceParser.getAttributeValue(null, "target_unit");
        String countryValue = xmlResourceParser.getAttributeValue(null, "country");
        UnitId sourceId = UnitId.parse(sourceValue);
        UnitId targetId = UnitId.parse(targetValue);
        try {
            // Any exception from CountryId.valueOf, such as a missing or unknown country
            // attribute, is logged and the conversion keeps a null country.
            countryId = CountryId.valueOf(countryValue);
        } catch (Exception e) {
            Logger2.logError("CountryId", e.getMessage(), null);
        }
        UnitConversion unitConversion = new UnitConversion();
        unitConversion.country = countryId;
        unitConversion.targetUnit = targetId;
        UnitEntry unitEntry = findUnitById(arrayList, sourceId);
        if (unitEntry != null) {
            unitEntry.conversions.add(unitConversion);
        }
    }

    /**
     * Builds a term either from a string resource named by string_id or from literal prefix and
     * suffix text.
     */
    public static UnitTerm parseTerm(Context context, XmlResourceParser xmlResourceParser) {
        String stringName = xmlResourceParser.getAttributeValue(null, "string_id");
        String prefix = xmlResourceParser.getAttributeValue(null, "prefix");
        String suffix = xmlResourceParser.getAttributeValue(null, "suffix");
        int identifier = -1;
        if (!TextUtils.isEmpty(stringName)) {
            Logger2.logDebug("UnitManager", "getStringResourceByName : " + stringName);
            String packageName = context.getPackageName();
            // getIdentifier returns 0 when no string resource has that name, so identifier stays
            // -1 and the term falls back to prefix and suffix.
            int found = context.getResources().getIdentifier(stringName, "string", packageName);
            if (found != 0) {
                identifier = found;
            }
        }
        if (identifier != -1) {
            // A resolved resource term keeps only stringId; prefix and suffix attributes are
            // ignored in this case.
            UnitTerm unitTerm = new UnitTerm();
            unitTerm.stringId = identifier;
            return unitTerm;
        }
        UnitTerm unitTerm = new UnitTerm();
        unitTerm.stringId = -1;
        unitTerm.prefix = prefix;
        unitTerm.suffix = suffix;
        return unitTerm;
    }

    /**
     * Kind 7 (currency) needs only id and code. Every other unit needs type and ratio. A null type
     * throws NullPointerException, and an unknown type throws IllegalArgumentException. A missing
     * or non-numeric ratio throws from Double.parseDouble. The stored kind comes from the type
     * attribute, not from kind.
     */
    public static UnitEntry parseUnit(XmlResourceParser xmlResourceParser, int kind) {
        UnitId unitId = UnitId.parse(xmlResourceParser.getAttributeValue(null, "id"));
        String code = xmlResourceParser.getAttributeValue(null, "code");
        if (kind == 7) {
            return new CurrencyInfo(unitId, code);
        }
        String type = xmlResourceParser.getAttributeValue(null, "type");
        if (type == null) {
            throw new NullPointerException("Name is null");
        }
        int unitType;
        if (type.equals("LENGTH")) {
            unitType = 1;
        } else if (type.equals("AREA")) {
            unitType = 2;
        } else if (type.equals("VOLUME")) {
            unitType = 3;
        } else if (type.equals("WEIGHT")) {
            unitType = 4;
        } else if (type.equals("TEMPERATURE")) {
            unitType = 5;
        } else if (type.equals("SPEED")) {
            unitType = 6;
        } else {
            if (!type.equals("CURRENCY")) {
                throw new IllegalArgumentException("No enum constant com.samsung.android.service.airviewdictionary.standarddata.UnitType." + type);
            }
            unitType = 7;
        }
        return new UnitEntry(unitId, unitType, Double.parseDouble(xmlResourceParser.getAttributeValue(null, "ratio")));
    }

    /**
     * Reads a separate XML resource whose unit tags hold id, code and currency, storing each as a
     * CountryEntry; other tags are skipped.
     */
    public static UnitManager getCurrencyInstance(Context context) {
        if (currencyInstance == null) {
            UnitManager unitManager = new UnitManager();
            unitManager.context = context;
            ArrayList arrayList = new ArrayList();
            XmlResourceParser xml = context.getResources().getXml(2132017153);
            if (xml != null) {
                try {
                    int eventType = xml.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG && "unit".equals(xml.getName())) {
                            String id = xml.getAttributeValue(null, "id");
                            String code = xml.getAttributeValue(null, "code");
                            String currency = xml.getAttributeValue(null, "currency");
                            CountryEntry countryEntry = new CountryEntry();
                            countryEntry.id = id;
                            countryEntry.code = code;
                            countryEntry.currency = currency;
                            arrayList.add(countryEntry);
                        }
                        eventType = xml.next();
                    }
                } catch (IOException | XmlPullParserException e) {
                    // A parse error keeps the entries read so far.
                } finally {
                    xml.close();
                }
            }
            unitManager.units = arrayList;
            currencyInstance = unitManager;
        }
        return currencyInstance;
    }

    public static UnitManager getUnitInstance(Context context) {
        if (unitInstance == null) {
            // Mode 2 makes the constructor parse every unit kind.
            unitInstance = new UnitManager(context, 2);
        }
        return unitInstance;
    }

    /**
     * Matches by reference with ==, so UnitId values must be shared instances. On a miss it
     * reports through Assertions.check with false and returns null; unitId must be non-null
     * because its name() builds that message.
     */
    public static UnitEntry findUnitById(ArrayList arrayList, UnitId unitId) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            UnitEntry unitEntry = (UnitEntry) it.next();
            if (unitEntry.id == unitId) {
                return unitEntry;
            }
        }
        Assertions.check("Should not reach here. UnitId=" + unitId.name(), false);
        return null;
    }

    /**
     * Only CurrencyInfo entries are compared, by exact code; code must be non-null, and null is
     * returned when nothing matches.
     */
    public UnitId findUnitIdByCode(String code) {
        Iterator it = this.units.iterator();
        while (it.hasNext()) {
            UnitEntry unitEntry = (UnitEntry) it.next();
            if ((unitEntry instanceof CurrencyInfo) && code.equals(((CurrencyInfo) unitEntry).code)) {
                return unitEntry.id;
            }
        }
        return null;
    }

    /**
     * Meant for the currency instance, since every element is cast to CountryEntry. The locale's
     * country code is compared case-insensitively with each entry's code, and the first match
     * decides. It returns null when no entry matches or when the matched id is not a valid
     * CountryId.
     */
    public CountryId getCountryId() {
        String country = this.context.getResources().getConfiguration().locale.getCountry();
        Iterator it = this.units.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            CountryId countryId = null;
            if (!hasNext) {
                return null;
            }
            CountryEntry countryEntry = (CountryEntry) it.next();
            if (country.equalsIgnoreCase(countryEntry.code)) {
                String id = countryEntry.id;
                try {
                    countryId = CountryId.valueOf(id);
                } catch (Exception e) {
                    Logger2.logError("CountryId", e.getMessage(), null);
                }
                return countryId;
            }
        }
    }

    /**
     * Same lookup as findUnitById, over this instance's own list.
     */
    public UnitEntry getUnitById(UnitId unitId) {
        Iterator it = this.units.iterator();
        while (it.hasNext()) {
            UnitEntry unitEntry = (UnitEntry) it.next();
            if (unitEntry.id == unitId) {
                return unitEntry;
            }
        }
        Assertions.check("Should not reach here. UnitId=" + unitId.name(), false);
        return null;
    }

    /**
     * Returns one Quantity for each number in str that has an adjacent unit term and a conversion
     * for the current country; numbers without both are left out.
     */
    public QuantityList extractQuantities(String str, LanguageId languageId) {
        UnitManager currencyManager = getCurrencyInstance(this.context);
        QuantityList quantityList = new QuantityList();
        // Finds runs of digits, commas and dots. In "Pay 1,200.5 km" the run "1,200.5" is found at
        // offsets 4 to 11.
        Matcher matcher = Pattern.compile("[0-9,.]+").matcher(str);
        while (matcher.find()) {
            String number = matcher.group().replace(" ", "");
            double value = 0.0d;
            // Runs that are empty or a lone comma or dot are not parsed and keep the value 0.
            if (!(number.length() == 0 || number.equals(",") || number.equals(".") || !number.matches("[0-9,.]+"))) {
                try {
                    // Commas are dropped as grouping marks, so "1,200.5" becomes 1200.5. A run
                    // like "1.2.3" fails to parse and stays 0.
                    value = Double.valueOf(number.replace(",", "")).doubleValue();
                } catch (Exception e) {
                    // An unparsable number counts as zero and is skipped.
                }
            }
            // Zero and unparsed runs are skipped, so "0" never yields a quantity.
            if (value > 0.0d) {
                int start = matcher.start();
                int end = matcher.end();
                int length = str.length();
                TextRange unitRange = new TextRange(-1, -1);
                unitRange.start = -1;
                unitRange.end = -1;
                UnitEntry bestUnit = null;
                int bestLength = 0;
                // Each unit offers at most one matching term; the unit whose matched term text is
                // longest wins.
                for (UnitEntry unitEntry : (ArrayList<UnitEntry>) this.units) {
                    Iterator it = unitEntry.terms.iterator();
                    int termStart = -1;
                    int termEnd = -1;
                    // Only the first term of a unit found next to the number counts.
                    int termLength = 0;
                    while (it.hasNext()) {
                        UnitTerm unitTerm = (UnitTerm) it.next();
                        // Text before and after the number is searched for prefix and suffix
                        // terms.
                        String before = str.substring(0, start);
                        String after = str.substring(end, length);
                        int stringId = unitTerm.stringId;
                        int prefixStart;
                        int suffixIndex;
                        if (stringId == -1) {
                            String prefix = unitTerm.prefix;
                            if (prefix != null && before != null) {
                                int last;
                                // last moves left over trailing spaces in before but stops at 0,
                                // so index 0 is never skipped. For "USD 20", before is "USD " and
                                // last ends at 2.
                                for (last = before.length() - 1; last > 0 && before.charAt(last) == ' '; last--) {
                                }
                                String upperPrefix = prefix.toUpperCase().trim();
                                if (before.toUpperCase().trim().endsWith(upperPrefix)) {
                                    // prefixStart is where the trimmed prefix starts in before.
                                    // With "USD", last 2 and length 3, prefixStart is 0.
                                    prefixStart = last - upperPrefix.length() + 1;
                                } else {
                                    prefixStart = -1;
                                }
                            } else {
                                prefixStart = -1;
                            }
                            if (prefixStart != -1) {
                                // termEnd uses the untrimmed prefix length, while the match used
                                // the trimmed one.
                                termEnd = prefix.length() + prefixStart;
                                termStart = prefixStart;
                            }
                            String suffix = unitTerm.suffix;
                            // A result other than -1 is taken as an offset into after, so the term
                            // starts at end plus that offset. A suffix match overrides a prefix
                            // match for the range.
                            suffixIndex = UnitTerm.findSuffix(suffix, after);
                            if (suffixIndex != -1) {
                                termStart = end + suffixIndex;
                                termEnd = suffix.length() + end + suffixIndex;
                            }
                        } else {
                            // Resource terms are looked up in the requested language and checked
                            // only after the number, never before it.
                            String text = UnitTerm.getLocalizedString(this.context, stringId, languageId);
                            suffixIndex = UnitTerm.findSuffix(text, after);
                            if (suffixIndex != -1) {
                                termStart = end + suffixIndex;
                                termEnd = text.length() + end + suffixIndex;
                            }
                            prefixStart = -1;
                        }
                        // Terms that match on neither side are skipped, and the next term of the
                        // same unit is tried.
                        if (prefixStart == -1 && suffixIndex == -1) {
                            continue;
                        }
                        // The text measured for ranking is the suffix if a suffix matched,
                        // otherwise the prefix, otherwise the localized string. A resource term
                        // matched after the number has no suffix or prefix, so it falls through to
                        // its localized string.
                        String matched = suffixIndex != -1 ? unitTerm.suffix : null;
                        if (TextUtils.isEmpty(matched)) {
                            matched = unitTerm.prefix;
                            if (TextUtils.isEmpty(matched)) {
                                int id = unitTerm.stringId;
                                matched = id != -1 ? UnitTerm.getLocalizedString(this.context, id, languageId) : null;
                            }
                        }
                        termLength = matched.length();
                        // The first matching term ends the search for this unit, even if a later
                        // term would be longer.
                        break;
                    }
                    // A strictly greater length is required, so on equal lengths the unit earlier
                    // in the list keeps the match.
                    if (termLength > bestLength) {
                        unitRange.start = termStart;
                        unitRange.end = termEnd;
                        bestLength = termLength;
                        bestUnit = unitEntry;
                    }
                }
                // The chosen unit is kept only if findConversion returns a conversion for the
                // country from the currency instance, which may itself be null.
                if (!(bestUnit == null || bestUnit.findConversion(this.context, currencyManager.getCountryId()) == null)) {
                    Quantity quantity = new Quantity(str, value, bestUnit);
                    // The number's range comes from the matcher, while unitRange holds the winning
                    // term's span.
                    TextRange numberRange = new TextRange(matcher.start(), matcher.end());
                    quantity.unitRange = unitRange;
                    quantity.numberRange = numberRange;
                    quantityList.add(quantity);
                }
            }
        }
        return quantityList;
    }

    /**
     * Assigns a ScaleEffect to a clickable view and starts its press animation. The units list
     * must hold only ScaleEffect objects here. An effect already tied to this view is reused;
     * otherwise the first idle effect is moved to this view, and only if none is idle is a new one
     * added to the pool.
     */
    public void onViewPressed(View view) {
        if (view.isClickable()) {
            ArrayList arrayList = this.units;
            Iterator it = arrayList.iterator();
            ScaleEffect scaleEffect = null;
            while (it.hasNext()) {
                ScaleEffect candidate = (ScaleEffect) it.next();
                if (candidate.view == view) {
                    scaleEffect = candidate;
                    break;
                }
            }
            if (scaleEffect == null) {
                Iterator it2 = arrayList.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    ScaleEffect idleEffect = (ScaleEffect) it2.next();
                    if (!idleEffect.isActive()) {
                        scaleEffect = idleEffect;
                        break;
                    }
                }
                if (scaleEffect == null) {
                    scaleEffect = new ScaleEffect(view, this.context);
                    arrayList.add(scaleEffect);
                } else {
                    scaleEffect.view = view;
                }
            }
            View effectView = scaleEffect.view;
            // isGroup is recomputed because a reused effect may now point at a different kind of
            // view.
            if (effectView instanceof ViewGroup) {
                scaleEffect.isGroup = true;
            } else {
                scaleEffect.isGroup = false;
            }
            float width = effectView.getWidth();
            float shrink = scaleEffect.context.getResources().getDisplayMetrics().density * 3.0f;
            // The view shrinks by 3 dp across its width. With width 300 px and density 2, the
            // shrink is 6 px, so targetScale is 294 / 300 = 0.98.
            scaleEffect.targetScale = (width - shrink) / width;
            // A second press while already pressed only updates targetScale and leaves the running
            // animation alone.
            if (!scaleEffect.pressed) {
                scaleEffect.pressed = true;
                ValueAnimator valueAnimator = scaleEffect.animator;
                if (valueAnimator.isRunning()) {
                    valueAnimator.cancel();
                }
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // An animated value of 0 is read as 1.0, so an effect whose animator has not yet
                // run starts from full size; otherwise it starts from wherever a release animation
                // left it.
                valueAnimator.setFloatValues(floatValue == 0.0f ? 1.0f : floatValue, scaleEffect.targetScale);
                // Pressing takes 100 ms, compared with 350 ms for the release in
                // ScaleRestoreConsumer.
                valueAnimator.setDuration(100);
                valueAnimator.setInterpolator(ScaleEffect.pressInterpolator);
                valueAnimator.start();
            }
        }
    }

    public void restoreAllScales() {
        // Every effect in the pool is passed to ScaleRestoreConsumer, which releases only those
        // still pressed.
        this.units.forEach(new ScaleRestoreConsumer());
    }
}
