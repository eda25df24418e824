/*
 * One class runs three suspendable actions, and mSwitchingField picks which one. invoke builds a
 * fresh copy through create, which carries the mode, the shared fetchAction and the first
 * argument. It then runs invokeSuspend on that copy. Modes 0 and 1 run the same code: they take
 * b() from the argument and return fetchAction's result. Any other mode passes the argument itself
 * to fetchAction, drops the result and returns h6.k.a.
 */
package app.flow;

import g1.m_2;
import g1.t_2;

import v6.l_2;
import v6.p_2;

public final class FetchSuspendAction extends n6.g_2 implements p_2 {
    public Object argument;
    // selects which of the three actions this instance runs
    public final int mSwitchingField;
    /**
     * Every copy made by create shares this action, and each run invokes it once.
     */
    public final l_2 fetchAction;

    /**
     * This constructor always selects mode 2, where fetchAction receives the argument unchanged
     * and its result is discarded.
     */
    public FetchSuspendAction(l_2 fetchAction, l6.c_2 c_2Var) {
        super(2, c_2Var);
        this.mSwitchingField = 2;
        this.fetchAction = fetchAction;
    }

    @Override
    public final l6.c_2 create(Object obj, l6.c_2 c_2Var) {
        switch (this.mSwitchingField) {
            case 0:
                FetchSuspendAction suspendApplyAction = new FetchSuspendAction(c_2Var, this.fetchAction, 0);
                suspendApplyAction.argument = obj;
                return suspendApplyAction;
            case 1:
                FetchSuspendAction editAction2 = new FetchSuspendAction(c_2Var, this.fetchAction, 1);
                editAction2.argument = obj;
                return editAction2;
            default:
                FetchSuspendAction onSuspendAction = new FetchSuspendAction(this.fetchAction, c_2Var);
                onSuspendAction.argument = obj;
                return onSuspendAction;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // All three branches go through create first, so invokeSuspend always runs on a copy whose
        // argument holds obj.
        switch (this.mSwitchingField) {
            case 0:
                return ((FetchSuspendAction) create((m_2) obj, (l6.c_2) obj2)).invokeSuspend(h6.k.a);
            case 1:
                return ((FetchSuspendAction) create((m_2) obj, (l6.c_2) obj2)).invokeSuspend(h6.k.a);
            default:
                FetchSuspendAction suspendAction = (FetchSuspendAction) create((p0.b_2) obj, (l6.c_2) obj2);
                h6.k kVar = h6.k.a;
                suspendAction.invokeSuspend(kVar);
                return kVar;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.mSwitchingField) {
            case 0:
                a8.m_2.q(obj);
                m_2 m_2Var = (m_2) this.argument;
                // getClass() throws NullPointerException when no argument was set, so a null
                // argument fails here before the cast to t_2.
                m_2Var.getClass();
                // The argument must also be a t_2, or the cast throws ClassCastException.
                // fetchAction gets the value of b(), not the argument, and its return value is
                // passed back to the caller.
                return this.fetchAction.invoke(((t_2) m_2Var).b());
            case 1:
                a8.m_2.q(obj);
                m_2 m_2Var2 = (m_2) this.argument;
                m_2Var2.getClass();
                return this.fetchAction.invoke(((t_2) m_2Var2).b());
            default:
                a8.m_2.q(obj);
                // The return value of fetchAction is ignored, and h6.k.a is returned instead, the
                // same value invoke returns for this mode.
                this.fetchAction.invoke((p0.b_2) this.argument);
                return h6.k.a;
        }
    }

    /**
     * create uses this constructor for modes 0 and 1. Any i other than 0 or 1 behaves like mode 2.
     */
    public FetchSuspendAction(l6.c_2 c_2Var, l_2 fetchAction, int i) {
        super(2, c_2Var);
        this.mSwitchingField = i;
        this.fetchAction = fetchAction;
    }
}
