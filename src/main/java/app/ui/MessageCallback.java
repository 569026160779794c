/*
 * Handler callback for the repository's main-looper handler that claims only messages whose what
 * is 0; it holds the repository so it can lock on that repository's languages object.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

public final class MessageCallback implements Handler.Callback {
    public final SupportedLanguageRepository repository;

    public MessageCallback(SupportedLanguageRepository supportedLanguageRepository) {
        this.repository = supportedLanguageRepository;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        // Returning false lets the Handler pass other codes on to its own handleMessage.
        if (message.what != 0) {
            return false;
        }
        SupportedLanguageRepository repository = this.repository;
        // A message with a payload is rejected; one without fails inside the lock
        if (message.obj != null) {
            throw new ClassCastException();
        }
        synchronized (repository.languages) {
            throw null;
        }
    }
}
