/*
 * Forwards text to a fixed external translation activity and closes once that activity returns.
 * onCreate reads the "content" text and the two language code extras from the launching intent,
 * copies them into a PROCESS_TEXT intent and starts it for a result. onActivityResult then sends a
 * broadcast and finishes.
 */
package com.samsung.android.service.airviewdictionary.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import logging.Logger2;

public class CommonTranslateDummyActivity extends Activity {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onCreate uses, so returning from the translation activity
        // sends the broadcast whatever resultCode it carries.
        if (requestCode == 0) {
            sendBroadcast(new Intent("com.samsung.airviewdictionary.mainmenu.show"));
        }
        // Finishing happens for every request code, so the activity never outlives the request it
        // forwarded.
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // Without a launching intent there is no text to forward, so the activity closes at once.
        if (intent == null) {
            finish();
            return;
        }
        Intent intent2 = new Intent("android.intent.action.PROCESS_TEXT");
        intent2.setComponent(new ComponentName("com.samsung.android.app.interpreter", "com.samsung.android.app.interpreter.translation.view.TranslationActivity"));
        intent2.setType("text/plain");
        intent2.addCategory("android.intent.category.DEFAULT");
        // A missing "content" extra gives null here, and the call is still made.
        intent2.putExtra("android.intent.extra.PROCESS_TEXT", intent.getStringExtra("content"));
        intent2.putExtra("source_language_code", intent.getStringExtra("source_language_code"));
        intent2.putExtra("target_language_code", intent.getStringExtra("target_language_code"));
        // The 0 passed here is the request code that onActivityResult checks.
        startActivityForResult(intent2, 0);
    }

    @Override
    public final void onDestroy() {
        Logger2.debug("CommonTranslateDummyActivity", "onDestroy", null);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        Logger2.debug("CommonTranslateDummyActivity", "onPause", null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        Logger2.debug("CommonTranslateDummyActivity", "onResume", null);
        super.onResume();
    }
}
