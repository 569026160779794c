package seldalin.translation;

import android.content.Context;
import android.widget.Toast;

/**
 * Task that shows a fixed string resource as a toast.
 */
public final class ShowToastTask extends h3.g implements o3.c_2 {

    public final ScsTranslator translator;

    public ShowToastTask(ScsTranslator scsTranslator, f3.d_2 dVar) {
        super(dVar);
        this.translator = scsTranslator;
    }

    @Override // o3.c_2
    public final Object h(Object obj, Object obj2) {
        return ((ShowToastTask) c((f3.d_2) obj2, (E4.s_2) obj)).d(b3.k_2.a);
    }

    @Override
    public final Object d(Object obj) {
        N2.a_2.h0(obj);
        Context context = this.translator.context;
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, context.getString(2131821035), 0).show();
        // There is no meaningful result, so b3.k_2.a is returned.
        return b3.k_2.a;
    }

    @Override
    public final f3.d_2 c(f3.d_2 dVar, Object obj) {
        return new ShowToastTask(this.translator, dVar);
    }
}
