/*
 * Holds a lazily created default tracker, a helper that merges a list of elements into one, a
 * helper that stores a ViewTag on a view, and an accessibility check for callables.
 * isCallableAccessible maps each callable kind to its Java field, getter, setter or method through
 * Logger2. It returns false at the first of those that is not accessible. defaultTracker and
 * config are mutable state shared through the single object.
 */
package app.seldalin.util2

// Library code kept beside this package's SeldaLinUtils: kotlin-reflect (ChainedMemberScope.create
// as combine, KCallable.isAccessible as isCallableAccessible), androidx ViewTree owner tags
// (setViewTag) and the vendor analytics SDK's default tracker. Nothing calls them. Not compiled
// (excluded in pom.xml): they reach library members that are not public.

import arrays.ArrayUtils
import callables.BoundCallable
import callables.Callable
import callables.InlineCallable
import callables.MemberCallable
import callables.MethodCallable
import callables.PropertyCallable
import lists.ElementList
import reflection.JavaToKotlinMapping
import tracking.Config
import tracking.Tracker
import views.ViewTag
import android.view.View
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Constructor
import logging.Logger2

internal object SeldaLinUtilsLibrary {

    @JvmField
    var defaultTracker: Tracker? = null

    @JvmField
    var config: Config? = null

    /**
     * Flattens nested composites, drops empty elements and returns the empty element,
     * the single remaining element or a composite holding all of them.
     */
    fun combine(debugName: String, elements: List<Element>): Element {
        // Flattens one level only: a composite's own elements are copied as they are, so nested
        // composites or empties inside it stay. [A, Empty, Composite(B, C)] becomes
        // Composite(debugName, [A, B, C]).
        val flattened = ElementList<Element>()
        for (element in elements) {
            // The test is by identity: only the shared EmptyElement.INSTANCE is dropped, and any
            // other empty-looking element is kept.
            if (element !== EmptyElement.INSTANCE) {
                if (element is CompositeElement) {
                    flattened.addAll(ArrayUtils.asList(element.elements))
                    // continue skips the add below, so the composite itself is not kept next to
                    // its own contents.
                    continue
                }
                flattened.add(element)
            }
        }
        // A count of 0 comes from an empty list, from a list of only empties, or from composites
        // that hold no elements.
        return when (flattened.count) {
            0 -> EmptyElement.INSTANCE
            // A single survivor is returned unwrapped and debugName is not used.
            1 -> flattened[0]
            else -> CompositeElement(debugName, flattened.toTypedArray())
        }
    }

    fun setViewTag(view: View, viewTag: ViewTag?) {
        // The tag is stored under the key R.id.search_view, so it must be read back with the same
        // id. A null viewTag clears it.
        view.setTag(R.id.search_view, viewTag)
    }

    fun getDefaultTracker(): Tracker? {
        // Created lazily on first use; this check is not synchronized.
        if (defaultTracker == null) {
            defaultTracker = Tracker()
        }
        // Later calls return the same instance unless defaultTracker is replaced through the
        // field.
        return defaultTracker
    }

    /**
     * isAccessible reads the override flag of AccessibleObject, not the member's Java visibility.
     * A public member whose flag was never set therefore reads false here.
     */
    fun isCallableAccessible(callabe: Callable): Boolean {

        // Checked before PropertyCallable; a BoundCallable must also be a PropertyCallable or the
        // cast below throws. The setter is checked on top of the field and getter.
        if (callabe is BoundCallable) {
            val property2 = callabe as PropertyCallable
            val kotlinblockMethod = Logger2.javaField(property2)
            // A member with no Java counterpart (null) does not count as inaccessible; the first
            // inaccessible one returns false.
            if (kotlinblockMethod != null) {
                if (!kotlinblockMethod.isAccessible) {
                    return false
                }
            }
            // The getter's Java method, when there is one, must also be accessible.
            val toMember = property2.getter()
            val javaMethod: AccessibleObject? = Logger2.javaMethod(toMember)
            if (javaMethod != null) {
                if (!javaMethod.isAccessible) {
                    return false
                }
            }
            // Only bound callables reach this setter check; a plain PropertyCallable never has its
            // setter looked at.
            val introducerClass: AccessibleObject? = Logger2.javaMethod((callabe as BoundCallable).setter())
            if (introducerClass != null) {
                if (!introducerClass.isAccessible) {
                    return false
                }
            }
        } else if (callabe is PropertyCallable) {
            // Runs the same field and getter checks as the bound branch, without the setter.
            val property2 = callabe as PropertyCallable
            val kotlinblockMethod = Logger2.javaField(property2)
            if (kotlinblockMethod != null) {
                if (!kotlinblockMethod.isAccessible) {
                    return false
                }
            }
            val toMember = property2.getter()
            val javaMethod: AccessibleObject? = Logger2.javaMethod(toMember)
            if (javaMethod != null) {
                if (!javaMethod.isAccessible) {
                    return false
                }
            }
        } else if (callabe is MethodCallable) {
            // For a method callable, the Java field behind its property() is checked before the
            // method itself.
            val kotlinblockMethod: AccessibleObject? =
                Logger2.javaField(callabe.property())
            if (kotlinblockMethod != null) {
                if (!kotlinblockMethod.isAccessible) {
                    return false
                }
            }
            val javaMethod: AccessibleObject? = Logger2.javaMethod(callabe as MemberCallable)
            if (javaMethod != null) {
                if (!javaMethod.isAccessible) {
                    return false
                }
            }
        } else if (callabe is InlineCallable) {
            // Runs the same two checks as the MethodCallable branch, on property() and then on the
            // callable as a MemberCallable.
            val kotlinblockMethod: AccessibleObject? =
                Logger2.javaField((callabe as InlineCallable).property())
            if (kotlinblockMethod != null) {
                if (!kotlinblockMethod.isAccessible) {
                    return false
                }
            }
            val javaMethod: AccessibleObject? = Logger2.javaMethod(callabe as MemberCallable)
            if (javaMethod != null) {
                if (!javaMethod.isAccessible) {
                    return false
                }
            }
        } else if (callabe is MemberCallable) {
            // A plain member callable is checked on its Java method, then on the members behind
            // its caller and its default caller.
            val javaMethod: AccessibleObject? = Logger2.javaMethod(callabe as MemberCallable)
            if (javaMethod != null) {
                if (!javaMethod.isAccessible) {
                    return false
                }
            }

            // A null from asCallableImpl or caller() makes the chain yield null, which is not an
            // AccessibleObject, so this check passes.
            val introducerClass1 = JavaToKotlinMapping.asCallableImpl(callabe)?.caller()?.member()
            if (introducerClass1 is AccessibleObject && !introducerClass1.isAccessible) {
                return false
            }

            val introductionClassMember =
                JavaToKotlinMapping.asCallableImpl(callabe)?.defaultCaller()?.member()
            // Only a constructor default caller is checked here; other member kinds are ignored.
            if (introductionClassMember is Constructor<*>) {
                if (!introductionClassMember.isAccessible) {
                    return false
                }
            }
        } else {
            // Callable kinds outside this chain are rejected rather than assumed accessible.
            throw UnsupportedOperationException("Unknown callable: " + callabe + " (" + callabe.javaClass + ")")
        }
        // Reached when every Java member that was found is accessible, including the case where
        // none was found at all.
        return true
    }

}
