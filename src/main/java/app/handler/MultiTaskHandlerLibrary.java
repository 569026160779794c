/*
 * Dispatches an Android Message to one of three UI jobs chosen by the handler's type; each job
 * casts the shared target field to the object it drives and acts on a single message.what value,
 * ignoring all others. Type 2 is a self-reposting loop: each step reads and writes hover state
 * kept on the RecyclerView, so later steps depend on flags set by earlier ones, such as J1, T1, S1
 * and I1. The default job keeps one ValueAnimator on the behavior and reuses it for every later
 * message.
 */
package app.handler;

// Library code of further MultiTaskHandler types: the handleMessage branches of types 1
// (preference list binding), 2 (SESL RecyclerView hover scroll) and default (SESL immersive app
// bar). Nothing in the app constructs a MultiTaskHandler of these types. Not compiled (excluded in
// pom.xml): they reach members that the served libraries do not make public.

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.animation.PathInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import b0.s_2;
import b0.v_2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SeslImmersiveScrollBehavior;

import e0.N_2;

import listeners.DispatchingAnimatorListener;

import x0.k_2;

/**
 * Pairs one handler kind, chosen by type, with the object that kind acts on; handleMessage is its
 * only behavior.
 */
final class MultiTaskHandlerLibrary
{
    /**
     * Selects the branch in handleMessage: 1 and 2 pick their own cases, and any other value falls
     * to the app bar branch.
     */
    public final int type = 0;
    /**
     * Each branch casts this to its own type: an s_2 for type 1, a RecyclerView for type 2, a
     * SeslImmersiveScrollBehavior otherwise; a target of another type makes the cast throw
     * ClassCastException.
     */
    public final Object target = null;

    /**
     * Every branch returns without a result, and a message whose what does not match the branch's
     * code is dropped with no effect.
     */
    public final void handleMessage(android.os.Message message)
    {
        // type is final, so every call on one instance takes the same branch.
        switch (type)
        {
            case 1:
                // Binds the preference adapter to the list
                if (message.what == 1)
                {
                    // A message that arrives while the screen is still null does nothing and is
                    // not retried, because nothing here reposts it.
                    s_2 fragment = (s_2) target;
                    PreferenceGroup screen = fragment.Y.g;
                    if (screen != null)
                    {
                        // A new v_2 is built over the screen on every matching message; none is
                        // cached between messages.
                        fragment.Z.setAdapter(new v_2(screen));
                        screen.k();
                    }
                }
                return;
            case 2:
                // Hover scrolling of the list
                if (message.what == 0)
                {
                    // Message 0 performs one hover-scroll step and reposts itself. Without an
                    // adapter it only logs, which ends the chain of steps.
                    RecyclerView recyclerView = (RecyclerView) target;
                    if (recyclerView.p == null)
                    {
                        Log.e("SeslRecyclerView", "No adapter attached; skipping MSG_HOVERSCROLL_MOVE");
                    }
                    else
                    {
                        // One timestamp serves both the elapsed-time value and the throttle
                        // checks, so within a step they always agree.
                        long now = System.currentTimeMillis();
                        // Truncates to whole seconds, so 4999 ms counts as 4 and 2999 ms still
                        // counts as 2.
                        recyclerView.C1 = (now - recyclerView.D1) / 1000L;
                        // v1 is read once into a local, and the rest of the step works from this
                        // snapshot.
                        boolean hoverStarted = recyclerView.v1;
                        // Throttle: while v1 is set, E1 ms must have passed since G1, and while O0
                        // is set, F1 ms. A throttled message is dropped without reposting, so
                        // stepping stops until another message 0 arrives.
                        if ((!hoverStarted || now - recyclerView.G1 >= recyclerView.E1)
                                && (!recyclerView.O0 || now - recyclerView.G1 >= recyclerView.F1))
                        {
                            // Tells the listener 1 only once, because J1 being set skips this on
                            // later steps.
                            if (hoverStarted && !recyclerView.J1)
                            {
                                N_2 scrollListener = recyclerView.l0;
                                if (scrollListener != null)
                                {
                                    // K1 records the value handed to the listener, and is set just
                                    // before the call.
                                    recyclerView.K1 = 1;
                                    scrollListener.a(recyclerView, 1);
                                }
                                // Set even when no listener is attached, so while J1 stays set no
                                // listener is told later either.
                                recyclerView.J1 = true;
                            }
                            // Axis and layout-direction flags are read from q afresh on every
                            // step, so a change between steps is picked up on the next one.
                            boolean canScrollVertically = recyclerView.q.e();
                            boolean canScrollHorizontally = recyclerView.q.d();
                            boolean isRtl = recyclerView.q.A() == 1;
                            // These two flags are matched against the sign of scrollAmount below
                            // to decide whether this step can move at all.
                            boolean canScrollForward = recyclerView.p();
                            boolean canScrollBackward = recyclerView.q();
                            // Unit 1 is dip. Adding 0.5 before the cast rounds to the nearest
                            // pixel: 10 dip at density 2.63 is 26.3, which gives 26. This is
                            // recomputed on every step.
                            int baseSpeed = (int) (TypedValue.applyDimension(1, RecyclerView.p2,
                                    recyclerView.x0.getResources().getDisplayMetrics()) + 0.5F);
                            // A1 is reset to the base on every step before the bands below raise
                            // it, so no step inherits the previous step's speed.
                            recyclerView.A1 = baseSpeed;
                            // Because C1 holds whole seconds, the first band matches only 3, the
                            // second only 4, and the third any value from 5 up.
                            long elapsedSeconds = recyclerView.C1;
                            // Speeds up the longer the hover lasts
                            if (elapsedSeconds > 2L && elapsedSeconds < 4L)
                            {
                                // With a base of 26 px this gives 28 at 3 s, 31 at 4 s and 33 from
                                // 5 s on, because the cast truncates. Elapsed 0 to 2 s keeps the
                                // base.
                                recyclerView.A1 = baseSpeed + (int) (baseSpeed * 0.1);
                            }
                            else if (elapsedSeconds >= 4L && elapsedSeconds < 5L)
                            {
                                recyclerView.A1 = baseSpeed + (int) (baseSpeed * 0.2);
                            }
                            else if (elapsedSeconds >= 5L)
                            {
                                recyclerView.A1 = baseSpeed + (int) (baseSpeed * 0.3);
                            }
                            // H1 is read once here and picks the sign; T1 keeps the last direction
                            // so a change can be spotted by the reset below.
                            int hoverDirection = recyclerView.H1;
                            int scrollAmount;
                            // Direction 2 scrolls by minus A1 and any other direction by plus A1,
                            // with both signs swapped in a horizontal RTL layout.
                            if (hoverDirection == 2)
                            {
                                if (canScrollHorizontally && isRtl)
                                {
                                    scrollAmount = recyclerView.A1;
                                }
                                else
                                {
                                    scrollAmount = -1 * recyclerView.A1;
                                }
                                // Only runs when the direction changed while S1 is already true;
                                // if S1 is false, T1 is not updated.
                                if (recyclerView.T1 != hoverDirection && recyclerView.S1)
                                {
                                    // On a direction change this clears Z0 and b1 and restarts a1
                                    // from V1; the matching reset for other directions uses U1
                                    // instead.
                                    recyclerView.Z0 = null;
                                    recyclerView.b1 = 0;
                                    recyclerView.a1 = recyclerView.V1;
                                    recyclerView.T1 = hoverDirection;
                                    recyclerView.S1 = true;
                                }
                            }
                            else
                            {
                                if (canScrollHorizontally && isRtl)
                                {
                                    scrollAmount = recyclerView.A1 * -1;
                                }
                                else
                                {
                                    scrollAmount = recyclerView.A1;
                                }
                                if (recyclerView.T1 != hoverDirection && recyclerView.S1)
                                {
                                    recyclerView.Z0 = null;
                                    recyclerView.b1 = 0;
                                    // Same reset as for direction 2, but seeded from U1.
                                    recyclerView.a1 = recyclerView.U1;
                                    recyclerView.T1 = hoverDirection;
                                    recyclerView.S1 = true;
                                }
                            }
                            // With no children, getChildCount() - 1 is -1 and getChildAt returns
                            // null, so nothing scrolls and nothing is reposted.
                            if (recyclerView.getChildAt(recyclerView.getChildCount() - 1) != null)
                            {
                                // A step goes on only when the sign of scrollAmount points to a
                                // side that can still scroll; an A1 of 0 matches neither test and
                                // falls to the end-of-list branch.
                                if (scrollAmount < 0 && canScrollBackward || scrollAmount > 0 && canScrollForward)
                                {
                                    // D0 gets 1 for a horizontal list and 2 for a vertical one,
                                    // with 1 as the second argument, before the scroll is tried.
                                    recyclerView.D0(canScrollHorizontally ? 1 : 2, 1);
                                    // Horizontal dx is negated again for RTL, so it comes out as
                                    // minus A1 for direction 2 and plus A1 otherwise in either
                                    // layout. Only the sign tested above follows RTL. With A1 =
                                    // 28, direction 2 in RTL has scrollAmount 28 but dx -28.
                                    int dx = canScrollHorizontally ? isRtl ? -scrollAmount : scrollAmount : 0;
                                    int dy = canScrollVertically ? scrollAmount : 0;
                                    // B is called on target cast again, the same object as
                                    // recyclerView. A false result runs u0 with the same dx and dy
                                    // and sets scroll state 1; a true result calls n instead.
                                    if (!((RecyclerView) target).B(dx, dy, null, null, 1))
                                    {
                                        recyclerView.u0(canScrollHorizontally ? isRtl ? -scrollAmount : scrollAmount : 0, !canScrollVertically ? 0 : scrollAmount, null, 0);
                                        recyclerView.setScrollState(1);
                                    }
                                    else
                                    {
                                        // n gets scrollAmount as it is, without the RTL negation
                                        // applied to dx.
                                        recyclerView.n(scrollAmount);
                                    }
                                    // Reposts itself with no delay, so stepping goes on until a
                                    // step is throttled or can no longer scroll that way.
                                    recyclerView.a2.sendEmptyMessageDelayed(0, 0L);
                                }
                                else
                                {
                                    // At an end, overscroll mode 0 (always) allows the overscroll
                                    // effect and 1 (if content scrolls) allows it only when
                                    // content overflows. Any other mode never does.
                                    int overScrollMode = recyclerView.getOverScrollMode();
                                    boolean canOverScroll;
                                    if (overScrollMode != 0)
                                    {
                                        if (overScrollMode == 1)
                                        {
                                            int childCount = recyclerView.getChildCount();
                                            if (childCount != 0)
                                            {
                                                // Fewer children than adapter items means the
                                                // content overflows. Otherwise it overflows only if
                                                // the first child starts above the top padding or
                                                // the last child ends below the bottom padding.
                                                if (childCount != recyclerView.p.a())
                                                {
                                                    canOverScroll = true;
                                                }
                                                else
                                                {
                                                    // Compares against Q1 and getHeight only, so this
                                                    // overflow test is vertical even when the list
                                                    // scrolls horizontally.
                                                    int top = recyclerView.getChildAt(0).getTop();
                                                    Rect padding = recyclerView.Q1;
                                                    canOverScroll = top < padding.top || recyclerView.getChildAt(childCount - 1).getBottom()
                                                            > recyclerView.getHeight() - padding.bottom;
                                                }
                                            }
                                            else
                                            {
                                                // An empty list never counts as overflowing in mode
                                                // 1.
                                                canOverScroll = false;
                                            }
                                        }
                                        else
                                        {
                                            canOverScroll = false;
                                        }
                                    }
                                    else
                                    {
                                        canOverScroll = true;
                                    }
                                    // Runs only while I1 is false, and both this branch and the
                                    // one below set it, so reaching an end triggers the effect at
                                    // most once until I1 is false again.
                                    if (canOverScroll && !recyclerView.I1)
                                    {
                                        // The axis decides which edge pair is used below: L and N
                                        // for a horizontal list, M and O for a vertical one.
                                        if (canScrollHorizontally)
                                        {
                                            recyclerView.E();
                                            recyclerView.F();
                                        }
                                        else
                                        {
                                            recyclerView.G();
                                            recyclerView.D();
                                        }
                                        int direction = recyclerView.H1;
                                        if (direction == 2)
                                        {
                                            if (canScrollHorizontally)
                                            {
                                                // Absorbs on one edge and releases the opposite one
                                                // if it is still running; direction 1 swaps the
                                                // roles.
                                                recyclerView.L.onAbsorb(10000);
                                                if (!recyclerView.N.isFinished())
                                                {
                                                    recyclerView.N.onRelease();
                                                }
                                            }
                                            else
                                            {
                                                recyclerView.M.onAbsorb(10000);
                                                if (!recyclerView.O.isFinished())
                                                {
                                                    recyclerView.O.onRelease();
                                                }
                                            }
                                        }
                                        else if (direction == 1)
                                        {
                                            if (canScrollHorizontally)
                                            {
                                                recyclerView.N.onAbsorb(10000);
                                                if (!recyclerView.L.isFinished())
                                                {
                                                    recyclerView.L.onRelease();
                                                }
                                            }
                                            else
                                            {
                                                recyclerView.O.onAbsorb(10000);
                                                // Only the vertical direction-1 case also calls
                                                // RecyclerView.d with 1.
                                                RecyclerView.d(recyclerView, 1);
                                                if (!recyclerView.M.isFinished())
                                                {
                                                    recyclerView.M.onRelease();
                                                }
                                            }
                                        }
                                        // A direction other than 1 or 2 reaches this redraw having
                                        // absorbed nothing, yet still sets I1 below.
                                        recyclerView.invalidate();
                                        recyclerView.I1 = true;
                                    }
                                    // A scroll state of 1 left by the stepping path is reset to 0
                                    // every time an end is reached, even when I1 was already set.
                                    if (recyclerView.Q == 1)
                                    {
                                        recyclerView.setScrollState(0);
                                    }
                                    if (!canOverScroll && !recyclerView.I1)
                                    {
                                        recyclerView.I1 = true;
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            default:
                // Animates the app bar out of view
                if (message.what == 100)
                {
                    // Q() gates the whole animation; when it returns false the app bar is left
                    // where it is.
                    SeslImmersiveScrollBehavior behavior = (SeslImmersiveScrollBehavior) target;
                    if (behavior.Q())
                    {
                        // The up pre-scroll range of E is negated and kept in c0 before the
                        // animation starts.
                        int range = -behavior.E.getUpNestedPreScrollRange();
                        CoordinatorLayout coordinatorLayout = behavior.F;
                        AppBarLayout appBarLayout = behavior.E;
                        behavior.c0 = range;
                        // A cubic curve with control points (0.17, 0.17) and (0.2, 1), giving a
                        // fast start that eases out.
                        PathInterpolator interpolator = new PathInterpolator(0.17F, 0.17F, 0.2F, 1.0F);
                        float offset = behavior.E.h();
                        // With a bar height of 200 and h() of 50, endValue is -150; with h() of 0
                        // it is -200.
                        float endValue = -behavior.E.getHeight() + offset;
                        // One-element array so the update listener can hold a mutable last value;
                        // because k_2 is built only once, only the array from the first message
                        // ever reaches it.
                        int[] lastValue = {0};
                        ValueAnimator animator = behavior.d0;
                        // The animator and its update listener are made once and reused. A running
                        // animation is cancelled before being reconfigured.
                        if (animator == null)
                        {
                            (behavior.d0 = new ValueAnimator()).addUpdateListener(new k_2(behavior, lastValue, coordinatorLayout, appBarLayout));
                        }
                        else
                        {
                            animator.cancel();
                        }
                        behavior.d0.addListener(new DispatchingAnimatorListener(6, behavior));
                        // Runs for 150 ms with no start delay, using the curve built above.
                        behavior.d0.setDuration(150L);
                        behavior.d0.setInterpolator(interpolator);
                        behavior.d0.setStartDelay(0L);
                        // With a0 set, the values run from minus the full height to endValue, for
                        // example -200 to -150 for height 200 and h() of 50; without it, start and
                        // end are both endValue.
                        behavior.d0.setIntValues(behavior.a0 ? -behavior.E.getHeight() : (int) endValue, (int) endValue);
                        behavior.d0.start();
                    }
                }
                return;
        }
    }
}
