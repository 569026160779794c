/*
 * Coroutine body that shows a short toast with a fixed string resource on the translator's context
 * and returns Unit.
 */
package seldalin.translation;


import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.widget.Toast;

public final class ShowToastTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ScsTranslator translator;

    public ShowToastTask(ScsTranslator scsTranslator, Continuation continuation) {
        super(2, continuation);
        this.translator = scsTranslator;
    }

    @Override // Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowToastTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here before any UI work.
        ResultKt.throwOnFailure(result);
        Context context = this.translator.context;
        // Duration 0 is Toast.LENGTH_SHORT; showing a toast needs a thread with a Looper, normally
        // the main one.
        Toast.makeText(context, context.getString(2131821035), 0).show();
        // There is no meaningful result, so Unit is returned.
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is unused; only the translator goes into the new instance.
        return new ShowToastTask(this.translator, continuation);
    }
}
