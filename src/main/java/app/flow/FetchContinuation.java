/*
 * Carries a suspended call's saved values between runs: invokeSuspend stores the incoming value in
 * result, sets the sign bit of label, and calls a8.d_2.n again, passing this object as its last
 * argument.
 */
package app.flow;

import e1.s_2;
import e1.w;

public final class FetchContinuation extends n6.c_2 {
    public w outer;
    public s_2 saved;
    public boolean savedFlag;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        return a8.d_2.n(null, false, null, this);
    }

    public FetchContinuation(l6.c_2 c_2Var) {
        super(c_2Var);
    }
}
