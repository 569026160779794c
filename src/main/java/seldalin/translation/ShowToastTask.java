package seldalin.translation;


import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.widget.Toast;

/**
 * Task that shows a fixed string resource as a toast.
 */
public final class ShowToastTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ScsTranslator translator;

    public ShowToastTask(ScsTranslator scsTranslator, Continuation dVar) {
        super(2, dVar);
        this.translator = scsTranslator;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowToastTask) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Context context = this.translator.context;
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, context.getString(2131821035), 0).show();
        // There is no meaningful result, so Unit is returned.
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation dVar) {
        return new ShowToastTask(this.translator, dVar);
    }
}
