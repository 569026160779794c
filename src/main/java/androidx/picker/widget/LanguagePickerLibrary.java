/*
 * Gathers several library routines behind one class whose branch is picked by the public int kind
 * and whose collaborator is the untyped target, cast to a different type in each method. Those
 * types include an m1.f_2 id-section holder, a Stack of rope pieces, a Map, a P3.d_2 package
 * provider, a d4.g renderer, a ProfileInstallReceiver, the inset-aware layouts and D3.H_2. Each
 * method therefore only works once target holds its matching type. The descriptor visitors switch
 * on kind: kind 5 writes text into the StringBuilder passed as data, while other kinds build
 * wrapper objects around a D_2 container. visitConstructorDescriptor falls through to
 * visitFunctionDescriptor, whose rendering path is renderFunction, which renderAccessor also
 * reuses. No state is kept besides kind and target; balance keeps its stack in target between
 * calls.
 */
package androidx.picker.widget;

// Library code in LanguagePicker's kind-and-target form: dx (DexFile section lookup), protobuf
// (RopeByteString balancer), gson (ConstructorConstructor), kotlin-reflect (class resolver,
// descriptor renderer and visitors, ClassDataFinder, no-op CopyBuilder), profileinstaller
// diagnostics and SESL window-insets listeners. Nothing in the app calls them. Not compiled
// (excluded in pom.xml): they reach members that the served libraries do not make public.

import B2.v_2;
import D3.K_2;
import D3.L_2;
import D3.g;
import D3.j_2;
import D3.r_2;
import G3.B_2;
import G3.J_2;
import G3.V_2;
import G3.w_2;
import K.k0_2;
import K.m0_2;
import K.m_2;
import Q3.s_2;
import Q3.x_2;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.profileinstaller.ProfileInstallReceiver;
import c3.k_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.SeslImmersiveScrollBehavior;
import com.google.gson.reflect.TypeToken;
import d4.p_2;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import m.S0_2;
import m.d1_2;
import m.p1_2;
import m1.o_2;
import m1.z_2;
import constants.h_2;
import constants.q_2;
import constants.t_2;
import constants.u_2;
import r4.n_2;
import v1.l_2;
import x3.D_2;
import x3.F;
import x3.H_2;
import x3.M_2;
import x3.Y_2;
import x3.b0_2;
import x3.e0_2;

/**
 * One instance can stand in for any of the nine implemented interfaces, and kind plus target
 * decide which behaviour a call gets.
 */
class LanguagePickerLibrary implements p1_2, c0.e_2, o4.e_2, v_2, n_2, r_2, l_2, m_2, d1_2 {
    /**
     * Read by the switches: 5 selects rendering in the visitors, and 25 and 26 select a layout in
     * c(). Any other value, including the constructor's 28, takes each switch's default branch.
     */
    public int kind;
    /**
     * Holds a different object type per use and is cast on every read, so a mismatched target
     * fails with ClassCastException at the first method that reads it.
     */
    public Object target;

    /**
     * The only shown constructor, so a new instance always starts with kind 28 and a D_2 container
     * as target.
     */
    public LanguagePickerLibrary(D_2 container) {
        this.kind = 28;
        i_2.e(container, "container");
        this.target = container;
    }

    // Looks the constant up in the id section that matches its type; -1 for other constant types.
    public int indexOf(p1.a_2 constant) {
        // target must be an m1.f_2; its fields e, f, i and h are the field, method, string and
        // value id sections searched below.
        m1.f_2 file = (m1.f_2) this.target;
        o_2 item;

        if (constant instanceof t_2) {
            z_2 fieldIds = file.e;
            // A null constant fails every instanceof test, so it reaches the final else and yields
            // -1; this and the matching checks below never throw for null.
            if (constant == null) {
                throw new NullPointerException("cst == null");
            }

            // Each section's f() is called before its map is read, and every branch keeps this
            // call-then-lookup order.
            fieldIds.f();
            // The field map is keyed by the t_2 constant itself, so lookup depends on that type's
            // equality and ordering.
            item = (o_2) ((TreeMap) fieldIds.g).get((t_2) constant);
            if (item == null) {
                throw new IllegalArgumentException("not found");
            }
        } else if (constant instanceof u_2) {
            z_2 methodIds = file.f;
            if (constant == null) {
                throw new NullPointerException("cst == null");
            }

            methodIds.f();
            u_2 methodConstant = (u_2) constant;
            // Method entries are keyed by the constant's d field rather than by the u_2 constant
            // itself.
            item = (o_2) ((TreeMap) methodIds.g).get(methodConstant.d);
            if (item == null) {
                throw new IllegalArgumentException("not found: " + constant);
            }
        } else if (constant instanceof q_2) {
            m1.v_2 stringIds = file.i;
            if (constant == null) {
                throw new NullPointerException("cst == null");
            }

            stringIds.f();
            // String entries sit in the section's f map keyed by the q_2 constant, and value
            // entries use the same shape in the l_2 section below.
            item = (o_2) stringIds.f.get((q_2) constant);
            if (item == null) {
                throw new IllegalArgumentException("not found");
            }
        } else if (constant instanceof h_2) {
            m1.l_2 valueIds = file.h;
            if (constant == null) {
                throw new NullPointerException("cst == null");
            }

            valueIds.f();
            item = (o_2) valueIds.f.get((h_2) constant);
            if (item == null) {
                throw new IllegalArgumentException("not found");
            }
        } else {
            // Only unsupported constant types reach here. A supported type with no entry has
            // already thrown "not found".
            item = null;
        }

        // The index is whatever e() reports for the stored item, so -1 never means a missing
        // entry, only an unsupported or null constant.
        return item == null ? -1 : item.e();
    }

    // Pushes a leaf onto the stack of rope pieces, merging smaller pieces so the tree stays balanced.
    public void balance(c4.e_2 piece) {
        // l() true marks a piece that is pushed or merged directly. Every other piece is split
        // into its two children further down.
        if (piece.l()) {
            int size = piece.size();
            int[] minLengths = c4.B_2.k;
            // A negative search result r encodes insertion point -(r+1). The two steps turn it
            // into that point minus one, e.g. r = -4 gives depth -3 and then 2, the index of the
            // last entry below size. An exact hit keeps the found index.
            int depth = Arrays.binarySearch(minLengths, size);
            if (depth < 0) {
                depth++;
                depth = -depth - 1;
            }
            // The boundary just above the leaf's bin. This reads depth + 1, so the table needs an
            // entry past the leaf's bin.
            int binEnd = minLengths[depth + 1];
            Stack stack = (Stack) this.target;
            // Only merge when the piece on top of the stack is shorter than the next bin boundary;
            // otherwise the leaf is simply pushed.
            if (!stack.isEmpty() && ((c4.e_2) stack.peek()).size() < binEnd) {
                // Top pieces shorter than the leaf's own bin start are folded together before the
                // leaf joins them.
                int binStart = minLengths[depth];
                c4.e_2 newTree = (c4.e_2) stack.pop();
                // Pieces further down the stack come earlier in the sequence, so each popped piece
                // becomes the left child to keep the original order.
                while (!stack.isEmpty() && ((c4.e_2) stack.peek()).size() < binStart) {
                    c4.e_2 left = (c4.e_2) stack.pop();
                    // Pairing each popped left piece with the growing tree keeps the pieces in
                    // their original left-to-right order.
                    newTree = new c4.B_2(left, newTree);
                }
                c4.B_2 rope = new c4.B_2(newTree, piece);
                // Keeps folding stack pieces into the new rope while they are shorter than the bin
                // above the rope's current size. This leaves the stack with strictly growing sizes
                // from top to bottom.
                while (!stack.isEmpty()) {
                    int[] lengths = c4.B_2.k;
                    // rope.e is read as the rope's size here, playing the part that size() plays
                    // for stack pieces.
                    int ropeDepth = Arrays.binarySearch(lengths, rope.e);
                    if (ropeDepth < 0) {
                        ropeDepth++;
                        ropeDepth = -ropeDepth - 1;
                    }
                    // Moving one bin up makes nextBinStart the boundary the top piece must reach
                    // to stay separate.
                    ropeDepth++;
                    int nextBinStart = lengths[ropeDepth];
                    if (((c4.e_2) stack.peek()).size() >= nextBinStart) {
                        break;
                    }
                    c4.e_2 left = (c4.e_2) stack.pop();
                    rope = new c4.B_2(left, rope);
                }
                // The merged rope replaces all the pieces it absorbed, so the stack holds one
                // entry for them.
                stack.push(rope);
                return;
            }
            // Reached when the stack is empty or its top piece is already at least binEnd long.
            stack.push(piece);
        } else {
            // Only leaves and c4.B_2 nodes are accepted. Any other piece type fails here instead
            // of being silently dropped.
            if (!(piece instanceof c4.B_2)) {
                String className = String.valueOf(piece.getClass());
                // 49 is the length of the message prefix below, so the builder is sized to hold
                // the prefix plus the class name.
                int capacity = className.length() + 49;
                String message = kotlinx.coroutines.internal.q_2.d(new StringBuilder(capacity),
                        "Has a new type of ByteString been created? Found ", className);
                throw new IllegalArgumentException(message);
            }
            c4.B_2 rope = (c4.B_2) piece;
            // Left before right, so leaves reach the stack in sequence order.
            balance(rope.f);
            balance(rope.g);
        }
    }

    /**
     * The no-arg constructor is tried first and is made accessible so that w() can call non-public
     * constructors. Only when none exists does the method fall back to a default for the declared
     * collection or map interface, and then to t1.a_2.
     */
    public l_2 createConstructor(TypeToken token) {
        Constructor constructor;
        // target must be a Map. Both the full type and its raw class are looked up in it first.
        Map map = (Map) this.target;
        Type type = token.b;
        // If either lookup finds an entry, none of the branches below runs and the method ends in
        // the ClassCastException at its end.
        if (map.get(type) == null) {
            Class cls = token.a;
            if (map.get(cls) == null) {
                l_2 defaultConstructor = null;
                try {
                    // A no-arg constructor of any visibility qualifies. Only NoSuchMethodException
                    // is caught, so other reflection failures propagate to the caller.
                    constructor = cls.getDeclaredConstructor(new Class[0]);
                    if (!constructor.isAccessible()) {
                        constructor.setAccessible(true);
                    }
                    // Kind 21 keeps the constructor, and w() invokes it.
                    defaultConstructor = new LanguagePicker(21, (Object) constructor);
                } catch (NoSuchMethodException ignored) {}
                if (defaultConstructor != null) {
                    return defaultConstructor;
                }
                // No no-arg constructor: fall back to a default collection or map implementation.
                l_2 collectionConstructor;
                // isAssignableFrom lets cls itself be an interface such as List, which then gets
                // the default chosen below.
                if (Collection.class.isAssignableFrom(cls)) {
                    // The checks run from most to least specific: SortedSet and EnumSet must be
                    // tested before Set, since both are Sets. Reordering would pick the wrong
                    // implementation.
                    if (SortedSet.class.isAssignableFrom(cls)) {
                        collectionConstructor = new p4.d_2(23);
                    } else if (EnumSet.class.isAssignableFrom(cls)) {
                        // Kind 22 keeps the full type because w() needs the EnumSet's element
                        // class to create it.
                        collectionConstructor = new LanguagePicker(22, type);
                    } else if (Set.class.isAssignableFrom(cls)) {
                        collectionConstructor = new R0.e_2(24);
                    } else if (Queue.class.isAssignableFrom(cls)) {
                        collectionConstructor = new p4.d_2(24);
                    } else {
                        collectionConstructor = new R0.e_2(25);
                    }
                } else if (Map.class.isAssignableFrom(cls)) {
                    if (SortedMap.class.isAssignableFrom(cls)) {
                        collectionConstructor = new p4.d_2(25);
                    } else if (type instanceof ParameterizedType && !String.class.isAssignableFrom(new TypeToken<>(((ParameterizedType) type).getActualTypeArguments()[0]).a)) {
                        collectionConstructor = new p4.d_2(22);
                    } else {
                        collectionConstructor = new R0.e_2(23);
                    }
                } else {
                    // A class that is neither a Collection nor a Map gets no default here.
                    collectionConstructor = null;
                }
                if (collectionConstructor != null) {
                    return collectionConstructor;
                }
                // The last fallback receives both the raw class and the full type.
                return new t1.a_2(cls, type);
            }
        }
        throw new ClassCastException();
    }

    /**
     * Nested classes are resolved through their outer class: the outer descriptor is found
     * recursively, then its inner scope is searched by simple name. This returns null if any outer
     * level is missing or the match is not a class descriptor. Top-level classes are looked up in
     * the package fragment of the parent name.
     */
    public D3.e_2 findClassDescriptor(J3.o_2 javaClass) {
        i_2.e(javaClass, "javaClass");
        b4.c_2 fqName = javaClass.c();
        Class cls = javaClass.a;
        // getDeclaringClass returns null for a top-level class, which sends control to the package
        // lookup below.
        Class declaringClass = cls.getDeclaringClass();
        D3.e_2 result = null;
        J3.o_2 outerClass = null;
        if (declaringClass != null) {
            outerClass = new J3.o_2(declaringClass);
        }
        if (outerClass != null) {
            // The recursion goes one level per nesting depth. For A.B.C, A is found in its
            // package, then B in A's scope, then C in B's scope.
            D3.e_2 outerDescriptor = findClassDescriptor(outerClass);
            l4.q_2 innerScope = outerDescriptor != null ? outerDescriptor.t0() : null;
            // The lookup passes FROM_JAVA_LOADER as the location and matches on the Java simple
            // name only.
            g classifier = innerScope != null ? innerScope.a(b4.f_2.e(cls.getSimpleName()), L3.b.FROM_JAVA_LOADER) : null;
            return classifier instanceof D3.e_2 ? (D3.e_2) classifier : result;
        }
        // For a top-level class the parent of its qualified name is its package, e.g. p.q.C gives
        // p.q.
        b4.c_2 parentFqName = fqName.e();
        i_2.d(parentFqName, "fqName.parent()");
        // target must be a P3.d_2. The value k_2.B0 picks from its package result is used, and a
        // null leaves result null.
        s_2 packageFragment = (s_2) k_2.B0(((P3.d_2) this.target).a(parentFqName));
        if (packageFragment != null) {
            x_2 packageScope = packageFragment.m.d;
            // The class is resolved in that fragment's scope by simple name, and javaClass is
            // passed along with the name.
            result = packageScope.v(b4.f_2.e(cls.getSimpleName()), javaClass);
        }
        return result;
    }

    /**
     * Only kind 5 renders into the StringBuilder passed as data; every other kind returns null.
     * Enum entries (c0() == 4) skip visibility, type parameters, the primary constructor and
     * supertypes.
     */
    public Object visitClassDescriptor(B_2 klass, Object data) {
        switch (this.kind) {
            case 5: {
                boolean isEnumEntry = klass.c0() == 4;
                StringBuilder stringBuilder = (StringBuilder) data;
                d4.g renderer = (d4.g) this.target;
                // When p() is true, annotations, context receivers, visibility, modifiers and the
                // kind keyword are all left out.
                if (!renderer.p()) {
                    renderer.w(stringBuilder, klass, null);
                    List contextReceivers = klass.B0();
                    i_2.d(contextReceivers, "klass.contextReceivers");
                    renderer.A(stringBuilder, contextReceivers);
                    if (!isEnumEntry) {
                        D3.m_2 visibility = klass.getVisibility();
                        i_2.d(visibility, "klass.visibility");
                        renderer.f0(visibility, stringBuilder);
                    }
                    // Modality is written unless c0() is 2 with e() 4, or C.f_2.b(c0()) holds with
                    // e() 1.
                    if ((klass.c0() != 2 || klass.e() != 4) && (!C.f_2.b(klass.c0()) || klass.e() != 1)) {
                        int modality = klass.e();
                        kotlinx.coroutines.internal.q_2.i(modality, "klass.modality");
                        renderer.J(modality, d4.g.t(klass), stringBuilder);
                    }
                    renderer.I(klass, stringBuilder);
                    // Each flag keyword needs both its option in renderer.o() and the matching
                    // property of the class before L writes it.
                    renderer.L(stringBuilder, renderer.o().contains(d4.h_2.INNER) && klass.J(), "inner");
                    renderer.L(stringBuilder, renderer.o().contains(d4.h_2.DATA) && klass.D0(), "data");
                    renderer.L(stringBuilder, renderer.o().contains(d4.h_2.INLINE) && klass.p(), "inline");
                    renderer.L(stringBuilder, renderer.o().contains(d4.h_2.VALUE) && klass.F(), "value");
                    renderer.L(stringBuilder, renderer.o().contains(d4.h_2.FUN) && klass.A(), "fun");
                    // Kept as the keyword when klass.w() is true.
                    String s = "companion object";
                    if (!klass.w()) {
                        // The keyword by ordinal is 0 class, 1 interface, 2 enum class, 3 enum
                        // entry, 4 annotation class and 5 object. Any other value throws.
                        int kindOrdinal = S0_2.c(klass.c0());
                        if (kindOrdinal != 0) {
                            if (kindOrdinal != 1) {
                                if (kindOrdinal != 2) {
                                    if (kindOrdinal != 3) {
                                        if (kindOrdinal != 4) {
                                            if (kindOrdinal != 5) throw new E4.l_2(0);
                                            s = "object";
                                        } else {
                                            s = "annotation class";
                                        }
                                    } else {
                                        s = "enum entry";
                                    }
                                } else {
                                    s = "enum class";
                                }
                            } else {
                                s = "interface";
                            }
                        } else {
                            s = "class";
                        }
                    }
                    stringBuilder.append(renderer.G(s));
                }
                // The second part writes the name. The non-companion path writes it directly, and
                // the companion path may add "companion object" and "of" the container.
                boolean isCompanion = e4.e_2.m(klass);
                d4.k_2 options = renderer.a;
                if (!isCompanion) {
                    if (!renderer.p()) {
                        d4.g.V(stringBuilder);
                    }
                    renderer.N(klass, stringBuilder, true);
                } else {
                    // Option index 30 decides whether the companion gets its keyword and its "of
                    // <container>" suffix.
                    u3.r_2 property = d4.k_2.W[30];
                    if ((Boolean) options.F.a(options, property)) {
                        // When renderer.p() is false, the keyword was already appended above, so
                        // it is written here only in the p() case.
                        if (renderer.p()) {
                            stringBuilder.append("companion object");
                        }
                        d4.g.V(stringBuilder);
                        j_2 containingDeclaration = klass.h_3();
                        if (containingDeclaration != null) {
                            stringBuilder.append("of ");
                            b4.f_2 containingName = containingDeclaration.getName();
                            i_2.d(containingName, "containingDeclaration.name");
                            stringBuilder.append(renderer.M(containingName, false));
                        }
                    }
                    // The companion's own name is printed only when renderer.s() is true or the
                    // name differs from b4.h_2.b.
                    if (renderer.s() || !i_2.a(klass.getName(), b4.h_2.b)) {
                        if (!renderer.p()) {
                            d4.g.V(stringBuilder);
                        }
                        b4.f_2 name = klass.getName();
                        i_2.d(name, "descriptor.name");
                        stringBuilder.append(renderer.M(name, true));
                    }
                }
                // Enum entries end after the name. Only other classes go on to type parameters,
                // the constructor and supertypes.
                if (!isEnumEntry) {
                    List typeParameters = klass.s();
                    i_2.d(typeParameters, "klass.declaredTypeParameters");
                    renderer.b0(stringBuilder, typeParameters, false);
                    renderer.y(klass, stringBuilder);
                    // The primary constructor is written only when C.f_2.b(c0()) is false, option
                    // 7 is on and klass.P() is not null.
                    if (!C.f_2.b(klass.c0())) {
                        u3.r_2 property = d4.k_2.W[7];
                        if ((Boolean) options.i.a(options, property)) {
                            D3.b primaryConstructor = klass.P();
                            if (primaryConstructor != null) {
                                stringBuilder.append(" ");
                                renderer.w(stringBuilder, primaryConstructor, null);
                                w_2 constructorDescriptor = (w_2) primaryConstructor;
                                D3.m_2 visibility = constructorDescriptor.getVisibility();
                                i_2.d(visibility, "primaryConstructor.visibility");
                                renderer.f0(visibility, stringBuilder);
                                stringBuilder.append(renderer.G("constructor"));
                                List valueParameters = constructorDescriptor.V();
                                i_2.d(valueParameters, "primaryConstructor.valueParameters");
                                renderer.e0(stringBuilder, valueParameters, primaryConstructor.D());
                            }
                        }
                    }
                    u3.r_2 property = d4.k_2.W[21];
                    // Supertypes are skipped when option 21 is on or when A3.i_2.D accepts
                    // klass.l().
                    if (!(Boolean) options.w.a(options, property) && !A3.i_2.D(klass.l())) {
                        Collection collection = klass.v().b();
                        i_2.d(collection, "klass.typeConstructor.supertypes");
                        // No supertype clause is written when there are no supertypes, or when the
                        // single supertype passes A3.i_2.w.
                        if (!collection.isEmpty() && (collection.size() != 1 || !A3.i_2.w((s4.v_2) collection.iterator().next()))) {
                            d4.g.V(stringBuilder);
                            stringBuilder.append(": ");
                            k_2.E0(collection, stringBuilder, null, null, new d4.f_2(renderer, 2), 60);
                        }
                    }
                    renderer.g0(stringBuilder, typeParameters);
                }
                // Kind 5 always returns the shared b3.k_2.a value, and the default branch returns
                // null, so callers can tell which path ran.
                return b3.k_2.a;
            }
            default:
                return null;
        }
    }

    /**
     * Kind 5 renders the constructor. Other kinds hand the constructor to visitFunctionDescriptor
     * and get its result.
     */
    public Object visitConstructorDescriptor(G3.k_2 constructor, Object data) {
        switch (this.kind) {
            case 5: {
                StringBuilder stringBuilder = (StringBuilder) data;
                d4.g renderer = (d4.g) this.target;
                renderer.w(stringBuilder, constructor, null);
                d4.k_2 options = renderer.a;
                u3.r_2[] properties = d4.k_2.W;
                boolean visibilityRendered;
                // Visibility is written when option 13 is on or the containing class's e() is not
                // 2. visibilityRendered records whether f0 actually wrote it.
                if ((Boolean) options.o.a(options, properties[13]) || constructor.y().e() != 2) {
                    D3.m_2 visibility = constructor.getVisibility();
                    i_2.d(visibility, "constructor.visibility");
                    visibilityRendered = renderer.f0(visibility, stringBuilder);
                } else {
                    visibilityRendered = false;
                }
                renderer.H(constructor, stringBuilder);
                boolean renderConstructorKeyword = (Boolean) options.O.a(options, properties[39]);
                boolean isPrimary = constructor.G;
                // A primary constructor with a visible modifier still needs the "constructor"
                // keyword, so the keyword is also forced when visibility was written.
                boolean keywordRendered = renderConstructorKeyword || !isPrimary || visibilityRendered;
                // For example, a primary constructor with option 39 off and no visibility written
                // gets no keyword, so output moves straight to the class name or the parameters.
                if (keywordRendered) {
                    stringBuilder.append(renderer.G("constructor"));
                }
                D3.e_2 classDescriptor = constructor.h();
                i_2.d(classDescriptor, "constructor.containingDeclaration");
                // Option 24 controls the class name with type parameters here and the g0 call at
                // the end, and both read the same property.
                if ((Boolean) options.z.a(options, properties[24])) {
                    // The space is only needed to separate the class name from a keyword that was
                    // actually written.
                    if (keywordRendered) {
                        stringBuilder.append(" ");
                    }
                    renderer.N(classDescriptor, stringBuilder, true);
                    renderer.b0(stringBuilder, constructor.j(), false);
                }
                List valueParameters = constructor.V();
                i_2.d(valueParameters, "constructor.valueParameters");
                renderer.e0(stringBuilder, valueParameters, constructor.D());
                // Secondary constructors can show a ": this(...)" delegation. It lists only those
                // primary parameters with L0() false and m null, and it is omitted when none
                // remain.
                if ((Boolean) options.q.a(options, properties[15]) && !isPrimary) {
                    G3.k_2 primaryConstructor = classDescriptor.P();
                    if (primaryConstructor != null) {
                        Iterable primaryParameters = ((w_2) primaryConstructor).V();
                        i_2.d(primaryParameters, "primaryConstructor.valueParameters");
                        ArrayList requiredParameters = new ArrayList<>();
                        for (Object parameter : primaryParameters) {
                            V_2 valueParameter = (V_2) parameter;
                            // Parameters with L0() true or a non-null m are left out of the
                            // delegation list.
                            if (!valueParameter.L0() && valueParameter.m == null) {
                                requiredParameters.add(parameter);
                            }
                        }
                        if (!requiredParameters.isEmpty()) {
                            stringBuilder.append(" : ");
                            stringBuilder.append(renderer.G("this"));
                            // The kept parameters are joined with ", " inside parentheses, each
                            // formatted by d4.d_2.p.
                            stringBuilder.append(k_2.F0(requiredParameters, ", ", "(", ")", d4.d_2.p, 24));
                        }
                    }
                }
                if ((Boolean) options.z.a(options, d4.k_2.W[24])) {
                    renderer.g0(stringBuilder, constructor.j());
                }
                return b3.k_2.a;
            }
            default:
                // For any kind but 5, a constructor is handled exactly like a function, so it gets
                // the same F wrapper.
                return visitFunctionDescriptor(constructor, data);
        }
    }

    /**
     * Kind 5 renders into data. Any other kind wraps the function in F with target as its D_2, so
     * target must be a D_2 there.
     */
    public Object visitFunctionDescriptor(D3.s_2 function, Object data) {
        switch (this.kind) {
            case 5:
                renderFunction(function, (StringBuilder) data);
                return b3.k_2.a;
            default:
                return new F((D_2) this.target, function);
        }
    }

    /**
     * When renderer.p() is true, annotations, modifiers, the "fun" keyword and type parameters are
     * all skipped, and output starts at the name. Option 5 skips annotations and modifiers but
     * still writes "fun".
     */
    public void renderFunction(D3.s_2 function, StringBuilder stringBuilder) {
        d4.g renderer = (d4.g) this.target;
        boolean startFromName = renderer.p();
        d4.k_2 options = renderer.a;
        if (!startFromName) {
            u3.r_2[] properties = d4.k_2.W;
            // Option 5 skips the whole annotation and modifier block while still writing "fun" and
            // the type parameters.
            if (!(Boolean) options.g.a(options, properties[5])) {
                renderer.w(stringBuilder, function, null);
                List contextReceivers = function.m0();
                i_2.d(contextReceivers, "function.contextReceiverParameters");
                renderer.A(stringBuilder, contextReceivers);
                D3.m_2 visibility = function.getVisibility();
                i_2.d(visibility, "function.visibility");
                renderer.f0(visibility, stringBuilder);
                renderer.K(function, stringBuilder);
                if ((Boolean) options.R.a(options, properties[42])) {
                    renderer.I(function, stringBuilder);
                }
                renderer.Q(function, stringBuilder);
                if ((Boolean) options.R.a(options, properties[42])) {
                    // The modifier is shown unless an overridden function already carries it.
                    boolean isOperator = false;
                    if (function.N()) {
                        Collection overridden = function.i();
                        i_2.d(overridden, "functionDescriptor.overriddenDescriptors");
                        boolean overridesOperator = false;
                        for (Object descriptor : overridden) {
                            if (((D3.s_2) descriptor).N()) {
                                overridesOperator = true;
                                break;
                            }
                        }
                        // For example, an N() function overriding one that also has N() true gets
                        // no operator keyword unless option 38 is on. With no such override it
                        // always gets it.
                        isOperator = !overridesOperator || (Boolean) options.N.a(options, d4.k_2.W[38]);
                    }
                    boolean isInfix = false;
                    if (function.C0()) {
                        Collection overridden = function.i();
                        i_2.d(overridden, "functionDescriptor.overriddenDescriptors");
                        boolean overridesInfix = false;
                        for (Object descriptor : overridden) {
                            if (((D3.s_2) descriptor).C0()) {
                                overridesInfix = true;
                                break;
                            }
                        }
                        isInfix = !overridesInfix || (Boolean) options.N.a(options, d4.k_2.W[38]);
                    }
                    // The modifiers are written in this fixed order: tailrec, suspend, inline,
                    // infix, operator.
                    renderer.L(stringBuilder, function.M(), "tailrec");
                    renderer.L(stringBuilder, function.o(), "suspend");
                    renderer.L(stringBuilder, function.p(), "inline");
                    renderer.L(stringBuilder, isInfix, "infix");
                    renderer.L(stringBuilder, isOperator, "operator");
                } else {
                    // With option 42 off, "suspend" is the only modifier of this group that is
                    // still written.
                    renderer.L(stringBuilder, function.o(), "suspend");
                }
                renderer.H(function, stringBuilder);
                // The two markers are written as inline comments and only when renderer.s() is
                // true, after the H call.
                if (renderer.s()) {
                    if (function.r0()) {
                        stringBuilder.append("/*isHiddenToOvercomeSignatureClash*/ ");
                    }
                    if (function.v0()) {
                        stringBuilder.append("/*isHiddenForResolutionEverywhereBesideSupercalls*/ ");
                    }
                }
            }
            // The keyword is followed by one space, then the type parameters rendered with the
            // true flag, then T's output.
            stringBuilder.append(renderer.G("fun"));
            stringBuilder.append(" ");
            List typeParameters = function.j();
            i_2.d(typeParameters, "function.typeParameters");
            renderer.b0(stringBuilder, typeParameters, true);
            renderer.T(function, stringBuilder);
        }
        // The name and the value parameters are written on every path, including when p() is true.
        renderer.N(function, stringBuilder, true);
        List valueParameters = function.V();
        i_2.d(valueParameters, "function.valueParameters");
        renderer.e0(stringBuilder, valueParameters, function.D());
        renderer.U(function, stringBuilder);
        s4.v_2 returnType = function.r();
        u3.r_2[] properties = d4.k_2.W;
        // Option 10 suppresses the return type entirely. With option 9 off, the type is written
        // only when non-null and not A3.n_2.d. With option 9 on, it is always written, and a null
        // type prints as "[NULL]".
        if (!(Boolean) options.l.a(options, properties[10])) {
            if (!(Boolean) options.k.a(options, properties[9]) && returnType != null) {
                if (!A3.i_2.C(returnType, A3.n_2.d)) {
                    stringBuilder.append(": ");
                    stringBuilder.append(returnType == null ? "[NULL]" : renderer.W(returnType));
                }
            } else {
                stringBuilder.append(": ");
                stringBuilder.append(returnType == null ? "[NULL]" : renderer.W(returnType));
            }
        }
        List typeParameters = function.j();
        i_2.d(typeParameters, "function.typeParameters");
        // The type parameters are fetched again so g0 writes its part after the return type.
        renderer.g0(stringBuilder, typeParameters);
    }

    /**
     * The option's ordinal picks the form. 0 writes "<string> for <property>", 1 renders the
     * accessor as a full function, and any other value writes nothing.
     */
    public void renderAccessor(K_2 accessor, StringBuilder stringBuilder, String string) {
        d4.g renderer = (d4.g) this.target;
        d4.k_2 options = renderer.a;
        u3.r_2 property = d4.k_2.W[31];
        // Option 31 holds a p_2 enum, and only its ordinal is read.
        int ordinal = ((p_2) options.G.a(options, property)).ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                renderFunction(accessor, stringBuilder);
            }
        } else {
            renderer.I(accessor, stringBuilder);
            // The string argument is joined with " for ", e.g. "get" yields "get for " followed by
            // the rendered property.
            stringBuilder.append(string.concat(" for "));
            // The accessor is cast to J_2 to reach K0(); another K_2 type fails here with
            // ClassCastException.
            L_2 correspondingProperty = ((J_2) accessor).K0();
            i_2.d(correspondingProperty, "descriptor.correspondingProperty");
            d4.g.l(renderer, correspondingProperty, stringBuilder);
        }
    }

    /**
     * Kind 5 renders the property. Other kinds choose the wrapper class from descriptor.i and from
     * how many of w and x are set, which is 0, 1 or 2.
     */
    public Object visitPropertyDescriptor(G3.L_2 descriptor, Object data) {
        switch (this.kind) {
            case 5:
                StringBuilder stringBuilder = (StringBuilder) data;
                i_2.e(descriptor, "descriptor");
                d4.g.l((d4.g) this.target, descriptor, stringBuilder);
                return b3.k_2.a;
            default:
                i_2.e(descriptor, "descriptor");
                // Each non-null accessor field adds one, e.g. w set and x null gives 1, which
                // picks x3.J_2 when i is true and b0_2 when it is false.
                int accessorCount = (descriptor.w != null ? 1 : 0) + (descriptor.x != null ? 1 : 0);
                if (descriptor.i) {
                    if (accessorCount == 0) {
                        return new H_2((D_2) this.target, descriptor);
                    }
                    if (accessorCount == 1) {
                        return new x3.J_2((D_2) this.target, descriptor);
                    }
                    if (accessorCount == 2) {
                        return new M_2((D_2) this.target, descriptor);
                    }
                } else {
                    if (accessorCount == 0) {
                        return new Y_2((D_2) this.target, descriptor);
                    }
                    if (accessorCount == 1) {
                        return new b0_2((D_2) this.target, descriptor);
                    }
                    if (accessorCount == 2) {
                        return new e0_2((D_2) this.target, descriptor);
                    }
                }
                // The message includes the descriptor's string form.
                StringBuilder stringBuilder2 = new StringBuilder("Unsupported property: ");
                stringBuilder2.append(descriptor);
                throw new E4.t_2(stringBuilder2.toString(), 3);
        }
    }

    /**
     * The target must be a u4.b.
     */
    @Override
    public D3.s_2 a() {
        return (u4.b) this.target;
    }

    /**
     * Codes 6, 7 and 8 are logged as errors with serializable cast to Throwable, so for these
     * codes it must be a Throwable or null. Code 9 and unknown codes log an empty message. Every
     * code is passed on as the receiver's result code.
     */
    @Override
    public void b(int i, Serializable serializable) {
        // The switch maps the code to its log text. Code 9 and any unlisted code share the empty
        // default.
        String message = switch (i) {
            case 1 -> "RESULT_INSTALL_SUCCESS";
            case 2 -> "RESULT_ALREADY_INSTALLED";
            case 3 -> "RESULT_UNSUPPORTED_ART_VERSION";
            case 4 -> "RESULT_NOT_WRITABLE";
            case 5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            case 6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND";
            case 7 -> "RESULT_IO_EXCEPTION";
            case 8 -> "RESULT_PARSE_EXCEPTION";
            case 10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            case 11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS";
            default -> "";
        };
        // Codes 6, 7 and 8 go to Log.e with the Throwable, so its stack trace is logged. All other
        // codes use Log.d without one.
        if ((i != 6) && (i != 7) && (i != 8)) {
            Log.d("ProfileInstaller", message);
        } else {
            // If serializable is not a Throwable, this cast throws before the result code below is
            // set.
            Log.e("ProfileInstaller", message, (Throwable) serializable);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    @Override
    public void k() {
        // Only logs a fixed tag and message. Unlike b(), it sets no result code.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Each kind reacts only when the insets differ from the stored ones, then stores them and
     * requests a layout. Repeated identical insets therefore cause no extra layout passes.
     */
    @Override
    public m0_2 c(View view, m0_2 insets) {
        // Each case casts target to its own layout type, so kind and target must agree.
        switch (this.kind) {
            case 25: {
                CoordinatorLayout layout = (CoordinatorLayout) this.target;
                // Objects.equals also handles a null stored value, so the first insets always
                // count as a change.
                if (!Objects.equals(layout.s, insets)) {
                    layout.s = insets;
                    // The layout draws only while d() is positive, and setWillNotDraw stays false
                    // whenever a background exists.
                    boolean drawBackground = insets.d() > 0;
                    layout.t = drawBackground;
                    // For example, insets with d() of 0 on a layout with no background set
                    // willNotDraw to true, so nothing is drawn.
                    layout.setWillNotDraw(!drawBackground && layout.getBackground() == null);
                    k0_2 insetsImpl = insets.a;
                    if (!insetsImpl.j()) {
                        int childCount = layout.getChildCount();
                        // Walks the children without changing them; stops early once the insets are consumed.
                        for (int index = 0; index < childCount; index++) {
                            View child = layout.getChildAt(index);
                            if (child.getFitsSystemWindows() && ((x.f_2) child.getLayoutParams()).a != null
                                    && insetsImpl.j()) {
                                break;
                            }
                        }
                    }
                    // Layout is requested once per real change, after the new insets and draw flag
                    // are stored.
                    layout.requestLayout();
                }
                return insets;
            }
            case 26: {
                k0_2 insetsImpl = insets.a;
                // Two inset masks are read from the same insets. Both the system and the tappable
                // values are compared and stored below.
                C.c_2 systemInsets = insetsImpl.f(7);
                C.c_2 tappableInsets = insetsImpl.f(64);
                AppBarLayout appBarLayout = (AppBarLayout) this.target;
                // Both inset kinds are compared, so a change in either one re-runs the scroll
                // behaviour, which only happens when E is set. The new values are stored after
                // that call.
                if (!tappableInsets.equals(appBarLayout.T) || !systemInsets.equals(appBarLayout.U)) {
                    Log.d("AppBarLayout", "[onApplyWindowInsets] sysInsets : " + systemInsets + ", tappableInsets : " + tappableInsets);
                    // The scroll behaviour is read through AppBarLayout.a twice and used only when
                    // both it and its E are present.
                    if (AppBarLayout.a(appBarLayout) != null) {
                        SeslImmersiveScrollBehavior scrollBehavior = AppBarLayout.a(appBarLayout);
                        if (scrollBehavior.E != null) {
                            scrollBehavior.M();
                            scrollBehavior.Z();
                            scrollBehavior.E.g(scrollBehavior.t());
                        }
                    }
                    // These are stored after the behaviour calls, so those calls still see the
                    // previous values on the bar.
                    appBarLayout.U = systemInsets;
                    appBarLayout.T = tappableInsets;
                }
                m0_2 newInsets = null;
                // Insets are kept only while the bar fits system windows; otherwise null is
                // stored. A change between the two still triggers the update.
                if (appBarLayout.getFitsSystemWindows()) {
                    newInsets = insets;
                }
                if (!Objects.equals(appBarLayout.j, newInsets)) {
                    appBarLayout.j = newInsets;
                    // The bar draws only when y is set and its top inset is positive.
                    appBarLayout.setWillNotDraw(!(appBarLayout.y != null && appBarLayout.getTopInset() > 0));
                    appBarLayout.requestLayout();
                }
                return insets;
            }
            default: {
                // Every kind other than 25 and 26 lands here, including the constructor's 28.
                CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) this.target;
                m0_2 newInsets = null;
                if (toolbarLayout.getFitsSystemWindows()) {
                    newInsets = insets;
                }
                // The stored insets are compared with Objects.equals, so a layout that stops
                // fitting system windows stores null and re-lays itself out once.
                if (!Objects.equals(toolbarLayout.D_3, newInsets)) {
                    toolbarLayout.D_3 = newInsets;
                    toolbarLayout.requestLayout();
                }
                // Unlike the other kinds, this returns the result of c() on the insets rather than
                // the incoming insets.
                return insets.a.c();
            }
        }
    }

    @Override
    public o4.d_2 m(b4.b classId) {
        // The class's package name selects which fragments are searched.
        i_2.e(classId, "classId");
        b4.c_2 packageFqName = classId.g();
        i_2.d(packageFqName, "classId.packageFqName");
        // Fragments are tried in order, and the first non-null class data wins. Null means no
        // fragment of this package had the class.
        for (D3.D_2 fragment : (ArrayList<D3.D_2>) D3.v_2.i((D3.H_2) this.target, packageFqName)) {
            if (fragment instanceof p4.c_2) {
                o4.d_2 classData = ((p4.c_2) fragment).l.m(classId);
                if (classData != null) {
                    return classData;
                }
            }
        }
        return null;
    }

    /**
     * These builder methods check only their non-null arguments and return this unchanged, so
     * every setting is ignored.
     */
    @Override
    public r_2 d(D3.e_2 owner) {
        i_2.e(owner, "owner");
        return this;
    }

    @Override
    public r_2 e(List list) {
        // The list is ignored with no call at all, so null is accepted here.
        return this;
    }

    @Override
    public r_2 f(D3.m_2 visibility) {
        i_2.e(visibility, "visibility");
        return this;
    }

    @Override
    public r_2 g(E3.i_2 additionalAnnotations) {
        i_2.e(additionalAnnotations, "additionalAnnotations");
        return this;
    }

    @Override
    public r_2 h(int i) {
        // The kind int is passed to q_2.f with its label, and its value is then dropped.
        kotlinx.coroutines.internal.q_2.f(i, "kind");
        return this;
    }

    @Override
    public r_2 i(b4.f_2 name) {
        i_2.e(name, "name");
        return this;
    }

    /**
     * Like the other argument-free setters, this makes no call before returning the same instance.
     */
    @Override
    public r_2 j() {
        return this;
    }

    @Override
    public r_2 l() {
        return this;
    }

    @Override
    public r_2 n() {
        return this;
    }

    @Override
    public r_2 o(G3.x_2 receiverParameter) {
        // The receiver parameter is not passed to any call, so null is accepted, unlike the
        // setters that take owner or type.
        return this;
    }

    @Override
    public r_2 p() {
        return this;
    }

    @Override
    public r_2 q(s4.v_2 type) {
        i_2.e(type, "type");
        return this;
    }

    @Override
    public r_2 s() {
        return this;
    }

    @Override
    public r_2 u() {
        return this;
    }

    @Override
    public r_2 v(int i) {
        // Like h(), the int only goes to q_2.f with a label, and no modality is stored.
        kotlinx.coroutines.internal.q_2.f(i, "modality");
        return this;
    }

    @Override
    public r_2 x() {
        // The last setter also returns this, so a chain of these calls always ends on the same
        // object.
        return this;
    }

}
