/*
 * Wraps an asynchronous handwriting text recognizer and picks its backend once, at construction:
 * the framework recognizer when the platform supports it, else a session built on the handwriting
 * SDK, else a HandwritingException. The SDK path loads a native recognition library, extracting it
 * from the SDK package's APK into the app's private lib directory when missing, then creates the
 * native recognizer and a LanguageManager filled from the SDK resource manager's content provider.
 * The constructor starts the backend; requestRecognition then resets it and hands it a result
 * listener, but only while the public pending flag is true.
 */
package handwriting.recognizer;

import app.callback.LanguageListener;
import app.handler.MultiTaskHandler;
import handwriting.HandwritingManager;
import app.handwriting.HandwritingException;
import app.handwriting.HandwritingSdk;
import app.handwriting.language.LanguageCursorParser;
import app.handwriting.language.LanguageInfo;
import app.handwriting.language.LanguageListState;
import app.handwriting.provider.DownloadingLanguagesUri;
import app.handwriting.provider.InstalledLanguagesUri;
import app.handwriting.provider.LanguageListUri;
import logging.Logger2;
import app.util.Utils;

import handwriting.api.AsyncRecognizer;
import handwriting.framework.FrameworkRecognizer;
import handwriting.sdk.LanguageManager;
import handwriting.sdk.RecognizerSession;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.sdk.handwriting.text.impl.TextRecognizerImpl;
import com.samsung.android.sdk.handwriting.text.impl.TextRecognizerLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class TextRecognizer
{
    /**
     * Assigned once in the constructor and started there; requestRecognition resets it and passes
     * it each result listener.
     */
    public AsyncRecognizer recognizer = null;
    /**
     * Gates requestRecognition: while false a call only signals that there is no result; a call
     * that proceeds sets it back to false, so each true value allows one request.
     */
    public boolean pending = false;
    /**
     * requestRecognition throws RecognizerException while this is false; the constructor sets it
     * only after a backend was chosen, just before starting it.
     */
    public boolean initialized = false;

    public TextRecognizer(final HandwritingSdk sdk) throws HandwritingException {
        // Checked first so that no backend is built when the SDK reports it is unavailable.
        if (!sdk.available) {
            throw new HandwritingException("Recognizer SDK for Text Recognizer has not been initialized");
        }

        Log.d("b", "Async mode = true");

        // When both sdlSupported and sdkInstalled are true, the framework recognizer wins; the SDK
        // session is used only when the framework one is not supported.
        if (sdk.sdlSupported) {
            Log.d("b", "recognizer in framework starts");
            recognizer = new FrameworkRecognizer(sdk.context);
        }
        else if (sdk.sdkInstalled) {
            Log.d("b", "recognizer in sdk starts");
            recognizer = createSdkRecognizer(sdk.context);
        }
        else {
            throw new HandwritingException("Text Recognizer is not available");
        }

        // Reached only when a backend was assigned, since the last branch throws before any start
        // call.
        initialized = true;
        recognizer.start();
    }

    // Builds the recognizer backed by the handwriting SDK's native library and language resources
    private static RecognizerSession createSdkRecognizer(final Context context)
    {
        final RecognizerSession session = new RecognizerSession();
        // Every session field is reset first; initialized and ready become true only after the
        // native library object and the language manager exist.
        session.initialized = false;
        session.ready = false;
        session.busy = false;
        session.lib = null;
        session.languageManager = null;
        session.listener = null;
        session.context = context;

        // Runs before the native library object is created; loadNativeLibrary logs failures and
        // returns instead of throwing, so creation still goes ahead after a failed load.
        loadNativeLibrary(context);

        session.listener = new TextRecognizerImpl.TextRecognizerImplListener();
        final TextRecognizerLib lib = new TextRecognizerLib();
        lib.handle = 0L;
        session.lib = lib;
        lib.create();

        session.languageManager = createLanguageManager(context);
        session.initialized = true;
        session.ready = true;
        session.busy = false;
        // Leaves the new session with an empty stroke buffer before it is returned as ready.
        session.lib.clearStrokes();
        return session;
    }

    // Extracts the recognition library from the handwriting SDK package when it is missing, then loads it
    private static void loadNativeLibrary(final Context context)
    {
        // mapLibraryName adds the platform prefix and suffix, e.g. libSDKRecognitionText.so on
        // Android; the file lives in the private "lib" directory returned by getDir.
        final String libName = System.mapLibraryName("SDKRecognitionText");
        final File libFile = new File(context.getDir("lib", 0), libName);
        Log.d("a", "Trying to load: " + libFile.toString());

        // Extraction happens only when the file is absent; an existing file is loaded as it is,
        // without comparing it to the SDK package.
        if (!libFile.exists()) {
            final File libDir = context.getDir("lib", 0);
            // Emptying the directory first means the later createNewFile normally succeeds, since
            // no old copy remains.
            Utils.clearDirectory(libDir);
            final PackageManager packageManager = context.getPackageManager();
            try {
                final ApplicationInfo applicationInfo = packageManager.getPackageInfo("com.samsung.android.sdk.handwriting",
                        128).applicationInfo;
                final ZipFile apk = new ZipFile(new File(applicationInfo.sourceDir), 1);
                final String[] entryNames = Utils.getLibraryEntryNames();
                Log.d("a", "trying to find: " + Arrays.toString(entryNames));

                ZipEntry entry = null;
                // Candidate entry paths are tried in the order Utils returns them, and the first
                // one present in the APK is used.
                for (int i = 0; i < entryNames.length; i++) {
                    entry = apk.getEntry(entryNames[i]);
                    if (entry != null) {
                        break;
                    }
                }

                // With no matching entry the archive is closed and the method returns without any
                // load attempt.
                if (entry == null) {
                    apk.close();
                    Log.e("a", applicationInfo.sourceDir + " doesn't have library SDKRecognitionText");
                    return;
                }

                final File target = new File(context.getDir("lib", 0), System.mapLibraryName("SDKRecognitionText"));
                Log.i("a", "Extracting " + entry.getName() + " into " + target.getAbsolutePath());
                try {
                    // A false result means the file already exists; it is turned into an
                    // IOException so the cleanup below runs.
                    if (!target.createNewFile()) {
                        throw new IOException();
                    }

                    InputStream input = null;
                    FileOutputStream output = null;
                    try {
                        input = apk.getInputStream(entry);
                        output = new FileOutputStream(target);
                        final byte[] buffer = new byte[16384];
                        int read;
                        // Copies in 16 KiB chunks until read returns -1 at the end of the entry.
                        while ((read = input.read(buffer)) > 0) {
                            output.write(buffer, 0, read);
                        }
                    } finally {
                        // The nested finally closes the output stream even when closing the input
                        // stream throws.
                        try {
                            if (input != null) {
                                input.close();
                            }
                        } finally {
                            if (output != null) {
                                output.close();
                            }
                        }
                    }

                    // Readable and executable for all users (ownerOnly false); the one-argument
                    // setWritable grants write access to the owner only.
                    target.setReadable(true, false);
                    target.setExecutable(true, false);
                    target.setWritable(true);
                } catch (IOException e) {
                    // Deletes a partly written file and closes the archive, then rethrows so the
                    // outer handler below empties the lib directory and returns without loading.
                    if (target.exists() && !target.delete()) {
                        Log.e("a", "Failed to delete " + target.getAbsolutePath());
                    }
                    apk.close();
                    throw e;
                }
                apk.close();
            } catch (IOException e) {
                Log.e("a", "Failed to unpack native libraries", e);
                Utils.clearDirectory(libDir);
                return;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }
        }

        try {
            // Reached when the file already existed or extraction succeeded; an
            // UnsatisfiedLinkError is only printed, so callers cannot tell that loading failed.
            System.load(libFile.getAbsolutePath());
            Log.d("a", "Load successfully");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    // Fills the language lists from the handwriting resource manager's content provider
    private static LanguageManager createLanguageManager(final Context context)
    {
        // Every list starts null, and a failed update returns the manager with its lists still
        // null.
        final LanguageManager languageManager = new LanguageManager(0);
        final String simpleName = LanguageManager.class.getSimpleName();
        languageManager.state = null;
        languageManager.languages = null;
        languageManager.installedLanguages = null;
        languageManager.downloadableLanguages = null;

        final LanguageListState state = new LanguageListState();
        state.availableReceived = false;
        state.installedReceived = false;
        state.downloadingReceived = false;
        state.languages = new HashMap<>();
        // The listener holds this same state object, so the three query results below are reported
        // into it.
        final LanguageListener callback = new LanguageListener(13, state);

        final LanguageCursorParser provider = new LanguageCursorParser();
        provider.connected = false;
        provider.callback = null;
        final ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient("com.samsung.android.sdk.handwriting.resourcemanager");
        provider.client = client;
        // A null client means the resource manager's provider is not available; the method then
        // returns at once with null lists.
        provider.connected = client != null;
        state.provider = provider;
        provider.callback = callback;
        languageManager.state = state;
        state.availableReceived = false;
        state.installedReceived = false;
        state.downloadingReceived = false;

        if (!provider.connected) {
            Log.e("b", "[updateLanguageManagerSync] ContentProvider is not available!");
            Log.e(simpleName, "[LanguageManager : updateList] Fail to update list!");
            return languageManager;
        }

        if (client == null) {
            Log.e("c", "[queryToGetAvailableList] client is null!");
        } else {
            try {
                // Each of the three queries is independent: a null cursor or RemoteException is
                // logged and skipped, and the next query still runs.
                final Cursor cursor = client.query(LanguageListUri.CONTENT_URI, null, null, null, null);
                if (cursor == null) {
                    Log.e("c", "[queryToGetAvailableList] cursor is null!");
                } else {
                    final HashMap map = new HashMap<>();
                    // Only the available-language list is parsed with true as the third argument;
                    // the installed and downloading lists pass false.
                    LanguageCursorParser.parse(cursor, map, true);
                    final LanguageListener listener = provider.callback;
                    if (listener != null) {
                        // Each result goes into its own argument slot (available, installed,
                        // downloading), with null for the other two.
                        listener.onLanguageListsUpdated(map, null, null);
                    }
                    cursor.close();
                }
            } catch (RemoteException e) {
                Log.e("c", e.toString());
            }
        }

        if (client == null) {
            Log.e("c", "[queryToGetInstalledLangList] client is null!");
        } else {
            try {
                final Cursor cursor = client.query(InstalledLanguagesUri.CONTENT_URI, null, null, null, null);
                if (cursor == null) {
                    Log.e("c", "[queryToGetInstalledLangList] cursor is null!");
                } else {
                    final HashMap map = new HashMap<>();
                    LanguageCursorParser.parse(cursor, map, false);
                    final LanguageListener listener = provider.callback;
                    if (listener != null) {
                        listener.onLanguageListsUpdated(null, map, null);
                    }
                    cursor.close();
                }
            } catch (RemoteException e) {
                Log.e("c", e.toString());
            }
        }

        if (client == null) {
            Log.e("c", "[queryToGetDownloadingLangList] client is null!");
        } else {
            try {
                final Cursor cursor = client.query(DownloadingLanguagesUri.CONTENT_URI, null, null, null, null);
                if (cursor == null) {
                    Log.e("c", "[queryToGetDownloadingLangList] cursor is null!");
                } else {
                    final HashMap map = new HashMap<>();
                    LanguageCursorParser.parse(cursor, map, false);
                    final LanguageListener listener = provider.callback;
                    if (listener != null) {
                        listener.onLanguageListsUpdated(null, null, map);
                    }
                    cursor.close();
                }
            } catch (RemoteException e) {
                Log.e("c", e.toString());
            }
        }

        // The lists are built only when all three results were received; otherwise failure is
        // logged and the lists stay null.
        if (state.availableReceived && state.installedReceived && state.downloadingReceived) {
            languageManager.languages = state.languages;
            Log.i(simpleName, "Language list = " + ((HashMap) languageManager.languages).size());
            final HashMap languages = (HashMap) languageManager.languages;
            // An empty combined list leaves installedLanguages and downloadableLanguages null
            // rather than empty maps.
            if (languages != null && languages.size() > 0) {
                // E.g. en_US with status 0, de_DE with 4, fr_FR with 1 and ko_KR with 2 give
                // installed {en_US, de_DE} and downloadable {fr_FR}; ko_KR and entries with null
                // info go in neither map.
                languageManager.installedLanguages = new HashMap<>();
                languageManager.downloadableLanguages = new HashMap<>();

                // status 0 and 4 count as installed
                for (String code : (Set<String>) ((HashMap) languageManager.languages).keySet()) {
                    final LanguageInfo info = (LanguageInfo) ((HashMap) languageManager.languages).get(code);
                    if (info != null) {
                        final int status = info.status;
                        if (status == 0 || status == 4) {
                            ((HashMap) languageManager.installedLanguages).put(code, info);
                            Log.i(simpleName, "Installed Language list = " + code);
                        }
                    }
                }

                // status 1 counts as downloadable
                for (String code : (Set<String>) ((HashMap) languageManager.languages).keySet()) {
                    final LanguageInfo info = (LanguageInfo) ((HashMap) languageManager.languages).get(code);
                    if (info != null && info.status == 1) {
                        ((HashMap) languageManager.downloadableLanguages).put(code, info);
                        Log.i(simpleName, "Downloadable Language list = " + code);
                    }
                }
            }
        } else {
            Log.e(simpleName, "[LanguageManager : updateList] Fail to update list!");
        }

        // Returned even after a partial failure, so callers must allow for null language maps.
        return languageManager;
    }

    public final void requestRecognition(final LanguageListener resultListener) throws RecognizerException
    {
        // With no pending request this only logs and sends message 2002 to the handler of the
        // HandwritingManager behind the listener, then returns without touching the recognizer.
        if (!pending) {
            Logger2.log("TextExtractor", " status = 2", null);
            Logger2.log("TextExtractor", "result null", null);
            ((MultiTaskHandler) ((HandwritingManager) resultListener.target).handler).sendEmptyMessage(2002);

            return;
        }

        if (resultListener == null) {
            throw new IllegalArgumentException("Listener is null");
        }

        // The backend is used only when the constructor finished choosing and starting it.
        if (!initialized) {
            throw new RecognizerException("Async API is not allowed in Sync mode.", 0);
        }

        final AsyncRecognizer r = recognizer;
        // Reset clears the backend's earlier state before the new request; pending is cleared
        // before request, so a repeat call before pending is set true again gets the no-result
        // message.
        r.reset();
        pending = false;
        r.request(resultListener);
    }
}
