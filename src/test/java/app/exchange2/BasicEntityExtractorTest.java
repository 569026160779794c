/*
 * Tests the language-specific entity extractors under Robolectric. setUp copies the "tie_res_eut"
 * assets into the app's files directory and records the JVM library path, and each test builds its
 * extractor through BasicEntityExtractor.createExtractor with those two paths. The entities helper
 * turns each date/time result into one "begin,end text start-end" string, so a whole extraction
 * compares in a single assertEquals. The last two tests cover overlap removal and the null that
 * createExtractor returns when an extractor can't be built.
 */
package app.exchange2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.result.BasicEntityResult;
import app.result.DateTimeResult;
import app.result.EntityResult;
import com.samsung.android.intelligence.service.informationextraction.entity.ExtractorCn;
import com.samsung.android.intelligence.service.informationextraction.entity.ExtractorEuT;
import util.AssetCopier;

@RunWith(RobolectricTestRunner.class)
public class BasicEntityExtractorTest {
    private String libPath;
    private String rscPath;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The copy must finish before any extractor is created, because rscPath, the files
        // directory, is where the extractors are pointed for their rules.
        AssetCopier.copyAssets(context, context, "tie_res_eut");
        libPath = System.getProperty("java.library.path");
        rscPath = context.getFilesDir().getPath();
    }

    private static List<String> entities(BasicEntityExtractor extractor, String text, Date now) {
        List<String> list = new ArrayList<>();
        // The casts assume extract(...).value is a list that holds only DateTimeResult items; any
        // other entity type would fail here with ClassCastException.
        for (Object entity : (List<?>) extractor.extract(text, now).value) {
            DateTimeResult item = (DateTimeResult) entity;
            list.add(item.beginIndex + "," + item.endIndex + " " + item.extracted + " " + item.startTime + "-" + item.endTime);
        }
        return list;
    }

    @Test
    public void englishExtractorFindsDateWithTime() {
        BasicEntityExtractor extractor = BasicEntityExtractor.createExtractor("en", libPath, rscPath);
        assertEquals(ExtractorEuT.class, extractor.getClass());
        // Worked span: "meet on " is 8 characters, so the match begins at 8, and "2026-12-24 at
        // 14:30" is 19 characters, so it ends at 27 (exclusive); a point in time gives equal start
        // and end stamps.
        assertEquals(List.of("8,27 2026-12-24 at 14:30 20261224143000-20261224143000"),
                entities(extractor, "meet on 2026-12-24 at 14:30", new Date()));
    }

    @Test
    public void dateAloneCoversItsDayAndTimeAloneIsToday() {
        Calendar now = Calendar.getInstance();
        // Fixes the reference moment at 1 March 2026 08:00, so a time written without a date
        // resolves to that day and the expected stamps don't depend on when the test runs.
        now.set(2026, Calendar.MARCH, 1, 8, 0, 0);
        // Spans: "due " puts the date at 4..14, and ", call at " (10 characters) puts "9:05" at
        // 24..28; the date covers 000000 through 235959 of its day, and the bare time falls on
        // 20260301.
        assertEquals(List.of("4,14 2026/12/24 20261224000000-20261224235959", "24,28 9:05 20260301090500-20260301090500"),
                entities(BasicEntityExtractor.createExtractor("en", libPath, rscPath), "due 2026/12/24, call at 9:05", now.getTime()));
    }

    @Test
    public void chineseKeepsItsOwnResultsWhenItsFallbackHasNone() {
        ExtractorCn extractor = (ExtractorCn) BasicEntityExtractor.createExtractor("zh", libPath, rscPath);
        // A fallback without rules for its language answers no result at all
        extractor.fallbackExtractor = new ExtractorEuT("FR", rscPath);
        assertEquals(1, entities(extractor, "2026-12-24 14:30", new Date()).size());
    }

    @Test
    public void overlapsKeepIdenticalSpansAndDropWhatLiesInside() {
        ArrayList<EntityResult> items = new ArrayList<>(List.of(new EntityResult("a", "a", 0, 8, 1),
                new EntityResult("b", "b", 0, 8, 1), new EntityResult("c", "c", 3, 6, 1)));
        // a and b share the span 0..8 and are both kept; c at 3..6 lies wholly inside them and is
        // removed.
        List<?> kept = (List<?>) BasicEntityResult.removeOverlaps(new BasicEntityResult(items)).value;
        assertEquals(List.of(items.get(0), items.get(1)), kept);
    }

    @Test
    public void noExtractorWithoutRulesOrPaths() {
        // With valid paths, "fr" still yields null, so a language without rules gets no extractor.
        assertNull(BasicEntityExtractor.createExtractor("fr", libPath, rscPath));
        // A null library path also yields null, even for a language that has rules.
        assertNull(BasicEntityExtractor.createExtractor("en", null, rscPath));
    }
}
