/*
 * Bundles many unrelated helpers into one class: each constructor fills the three untyped slots
 * with its own objects and records which constructor ran in mode. Every method casts the slots
 * back to the types its mode's constructor stored, so calling it on a holder built in another mode
 * fails with ClassCastException. In mode 7, transformJavaType, computeSimpleType and
 * transformArrayType call one another to turn reflected Java types into Kotlin types. Mode 15
 * reads styled attributes until recycle, mode 19 measures and lays out constraint widgets, mode 14
 * loads a static language table once and answers code lookups, mode 17 picks a translator, and
 * mode 20 creates objects for Gson through construct.
 */
package app.core

import android.app.Application
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.util.AttributeSet
import android.util.TypedValue
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.CompositeAnnotations
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.core.content.res.ResourcesCompat.FontCallback
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClassFinder
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService
import app.exchange2.BasicEntityExtractor
import androidx.core.content.res.ResourcesCompat
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import app.translation.model.DirectionStatusConsumer
import com.android.dx.rop.code.BasicBlockList
import com.android.dx.rop.code.Insn
import com.android.dx.rop.code.BasicBlock
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import androidx.appcompat.content.res.AppCompatResources
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMapper
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaArrayType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClassifierType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaPrimitiveType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaTypeParameter
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaWildcardType
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.ObjectConstructor
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType
import app.locale.LanguageId
import checks.Assertions
import languagetable.LanguageEntry
import kotlin.reflect.jvm.internal.impl.load.java.lazy.JavaResolverComponents
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.TypeParameterResolver
import logging.Logger2
import androidx.constraintlayout.solver.widgets.analyzer.BasicMeasure.Measure
import androidx.constraintlayout.solver.widgets.analyzer.BasicMeasure.Measurer
import kotlin.reflect.jvm.internal.impl.load.kotlin.DeserializedDescriptorResolver
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNamesKt
import kotlin.ranges.IntRange
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import app.ui.SupportedLanguageRepository
import store.TranslationDoneCallback
import com.android.dx.dex.code.CodeAddress
import translation.TranslatorEngine
import prefs.PreferenceEditor
import seldalin.translation.Languages
import seldalin.translation.TranslatorImpl
import translation.LanguageCodeMapper
import seldalin.translation.ScsTranslator
import seldalin.SeldaLinUtils
import kotlin.reflect.jvm.internal.impl.types.TypeUsage
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.RawTypeImpl
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.LazyWrappedType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.TypeAttributesKt
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.RawProjectionComputer
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributesKt
import kotlin.reflect.jvm.internal.impl.types.TypeParameterErasureOptions
import kotlin.reflect.jvm.internal.impl.types.Variance
import androidx.constraintlayout.solver.widgets.ConstraintWidget
import androidx.constraintlayout.solver.widgets.ConstraintWidget.DimensionBehaviour
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Shared holder whose fields and behaviour depend on [mode].
 */
class MultiModeHolder : ObjectConstructor<Any?> {
    /**
     * Fixed at construction; it tells which constructor filled primary, secondary and tertiary and
     * so which methods may be called, because no method checks mode before casting the slots.
     */
    @JvmField
    val mode: Int

    /**
     * Mostly reached through the private alias second; its content depends on mode, for example a
     * TypedArray in mode 15, the shared Measure in mode 19 or the current translator in mode 17.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Reached through the alias first; it holds a Context in modes 14 and 15, the resolver context
     * in mode 7 and the instance allocator in mode 20.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Reached through the alias third; in mode 15 it starts null and getFont fills it with a
     * reusable TypedValue on first use.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * The aliases map first to primary, second to secondary and third to tertiary, so slot order
     * differs from the field declaration order above.
     */
    private var first: Any? get() = primary; set(value) { primary = value }
    private var second: Any? get() = secondary; set(value) { secondary = value }
    private var third: Any? get() = tertiary; set(value) { tertiary = value }

    /**
     * Only records mode; all three slots stay null and the byte argument is not stored.
     */
    constructor(mode: Int, marker: Byte) {
        this.mode = mode
    }

    /**
     * Mode 2: stores the resolver and the class finder and starts third as an empty
     * ConcurrentHashMap.
     */
    constructor(source: DeserializedDescriptorResolver, key: ReflectKotlinClassFinder) {
        mode = 2
        first = source
        second = key
        third = ConcurrentHashMap<Any?, Any?>()
    }

    /**
     * Mode 5: takes no Context parameter and instead reaches the running Application through
     * ActivityThread.currentApplication by reflection; third becomes the scs_asr_settings
     * SharedPreferences opened with mode 0, which is Context.MODE_PRIVATE.
     */
    constructor() {
        mode = 5
        second = "scs_asr_settings_1"
        first = "SharedPrefRepository@scs_asr_settings"
        var context: Context? = null
        try {
            // Each reflective failure is caught and dropped, leaving context null.
            context = Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Application?
        } catch (e: ClassNotFoundException) {
        } catch (e: NoSuchMethodException) {
        } catch (e: IllegalAccessException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: InvocationTargetException) {
        }
        // If the lookup above failed, the !! throws NullPointerException and no holder is built.
        third = context!!.getSharedPreferences("scs_asr_settings", 0)
        // Logs under the tag held in first with the name held in second, so both slots must be set
        // before this line runs.
        BasicEntityExtractor.logInfo(first as String, "created  " + (second as String))
    }

    /**
     * Mode 21: stores the argument range, the candidate methods and the chosen method exactly as
     * given, without any checks.
     */
    constructor(argumentRange: IntRange, methods: Array<Method>?, method: Method?) {
        mode = 21
        first = argumentRange
        second = methods
        third = method
    }

    /**
     * Mode 7: the resolver context and the type-parameter resolver feed transformJavaType and
     * computeSimpleType, and third is the upper-bound eraser those methods use for raw and erased
     * arguments, built with both erasure options false.
     */
    constructor(c: LazyJavaResolverContext, typeParameterResolver: TypeParameterResolver) {
        mode = 7
        first = c
        second = typeParameterResolver
        val projectionComputer = RawProjectionComputer()
        third = TypeParameterUpperBoundEraser(projectionComputer, TypeParameterErasureOptions(false, false))
    }

    /**
     * Mode 12. The source must be a mode 16 holder, whose first is a BasicBlockList. The three arrays
     * are indexed by entry.label, so table.size() must exceed every entry's label, and any slot
     * without an entry stays null. Each entry needs at least one item. The start marker comes from
     * the first item; the second and third markers both come from the last item.
     */
    constructor(source: MultiModeHolder) {
        mode = 12
        val table = source.first as BasicBlockList
        val size = table.size()
        first = arrayOfNulls<CodeAddress>(size)
        second = arrayOfNulls<CodeAddress>(size)
        third = arrayOfNulls<CodeAddress>(size)
        val length = table.size()
        for (index in 0 until length) {
            val entry = table.get(index) as BasicBlock
            val items = entry.insns
            val firstItem = items.get(0) as Insn
            // Example: a block labelled 3 with instructions at positions 10, 14 and 20 gets start
            // 10 in slot 3 and end markers of 20 in second and third, each as a separate
            // CodeAddress object.
            val startMarker = CodeAddress(firstItem.position)
            val starts = first as Array<CodeAddress?>
            val slot = entry.label
            starts[slot] = startMarker
            val lastItem = items.last
            val lastPosition = lastItem.position
            (second as Array<CodeAddress?>)[slot] = CodeAddress(lastPosition)
            (third as Array<CodeAddress?>)[slot] = CodeAddress(lastPosition)
        }
    }

    /**
     * Mode 16: wraps the block list so that the mode 12 constructor can read it back from first.
     */
    constructor(table: BasicBlockList) {
        mode = 16
        first = table
        second = null
        third = null
    }

    /**
     * Mode 14: keeps the application context rather than the passed one, plus the preference
     * store. The language table is static and shared, so only the first mode 14 holder parses it
     * and later ones reuse it.
     */
    constructor(context: Context) {
        mode = 14
        val applicationContext = context.applicationContext
        first = applicationContext
        second = PreferenceEditor.PreferenceStoreProvider.getInstance(applicationContext)
        if (languageTable == null) {
            val resources = context.resources
            val packageName = context.packageName
            // Kept in file order: where a web id and an on-device id share a name, the web id
            // listed first is the one a name search finds.
            val map = LinkedHashMap<LanguageId, LanguageEntry>()
            // The loop advances one parser event per pass through xml.next(); the parser is closed
            // only on reaching END_DOCUMENT, so an exception thrown below skips the close.
            val xml = resources.getXml(2132017156)
            // Reads the language table, one <item> per language.
            try {
                while (true) {
                    if (xml.eventType == XmlPullParser.END_DOCUMENT) {
                        xml.close()
                        break
                    }
                    // Only <item> start tags are read; every other event, end tags included, falls
                    // straight through to next().
                    if (xml.eventType == XmlPullParser.START_TAG && xml.name.equals("item", ignoreCase = true)) {
                        val id = xml.getAttributeValue(null, "id")
                        val localizedName = xml.getAttributeValue(null, "localized_name")
                        val stringIdName = xml.getAttributeValue(null, "string_id")
                        val nonSpacingValue = xml.getAttributeValue(null, "is_non_spacing_language")
                        // A missing attribute leaves nonSpacing false; parseBoolean gives true
                        // only for the text true in any case, so any other value also gives false.
                        var nonSpacing = false
                        if (nonSpacingValue != null) {
                            try {
                                nonSpacing = java.lang.Boolean.parseBoolean(nonSpacingValue)
                            } catch (e: Exception) {
                                Assertions.expectTrue(
                                    "incorrect value of is_non_spacing_language field. line="
                                            + xml.lineNumber + ", value=" + nonSpacingValue, false
                                )
                            }
                        }
                        // These checks report a missing id or name without stopping the parse; an
                        // item with a null id is skipped below, while a null localized name is
                        // still stored in the entry.
                        Assertions.expectNotNull(id, "id attribute is not given! line=" + xml.lineNumber)
                        Assertions.expectNotNull(
                            localizedName,
                            "localized_name attribute is not given! line=" + xml.lineNumber
                        )
                        if (id != null) {
                            // An id that LanguageId.parse cannot map gives null, and that item is
                            // reported and skipped.
                            val languageId = LanguageId.parse(id)
                            if (languageId != null) {
                                val entry = LanguageEntry()
                                entry.stringId = 0
                                entry.id = languageId
                                entry.localizedName = localizedName
                                entry.nonSpacing = nonSpacing
                                if (stringIdName != null) {
                                    // Example: "@string/lang_x" is looked up by name, and 0 means
                                    // not found; "@2131" has the @ removed and parses to 2131. A
                                    // value in neither form makes parseInt throw
                                    // NumberFormatException, which the catches below do not
                                    // handle.
                                    val identifier = if (stringIdName.startsWith("@string/")) {
                                        resources.getIdentifier(stringIdName.substring("@string/".length), "string", packageName)
                                    } else {
                                        Integer.parseInt(stringIdName.replace("@", ""))
                                    }
                                    if (identifier != 0) {
                                        entry.stringId = identifier
                                    } else {
                                        Assertions.expectTrue(
                                            "unknown string id. name=" + stringIdName + " line="
                                                    + xml.lineNumber, false
                                        )
                                    }
                                }
                                // For a duplicate id this is reported, and then the later entry
                                // replaces the value while the key keeps its first insertion
                                // position in the map.
                                Assertions.expectTrue(
                                    id + "is already defined. line=" + xml.lineNumber,
                                    map[languageId] == null
                                )
                                map[languageId] = entry
                            } else {
                                Assertions.expectTrue(
                                    "unknown language id : " + id + " line = " + xml.lineNumber, false
                                )
                            }
                        }
                    }
                    xml.next()
                }
            } catch (e: XmlPullParserException) {
                Logger2.logFailure("Failed to parse the language xml. e=", e, "LanguageManager", e)
            } catch (e: IOException) {
                Logger2.logFailure("Failed to parse the language xml. e=", e, "LanguageManager", e)
            }
            languageTable = map
        }
    }

    /**
     * Mode 11: stores three reflected methods as given, and any of them may be null.
     */
    constructor(first: Method?, second: Method?, third: Method?) {
        mode = 11
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Mode 13: order and addresses are required and checked at once with explicit
     * NullPointerExceptions, while first may be null.
     */
    constructor(first: MultiModeHolder?, order: IntArray?, addresses: MultiModeHolder?) {
        mode = 13
        if (order == null) {
            throw NullPointerException("order == null")
        }
        if (addresses == null) {
            throw NullPointerException("addresses == null")
        }
        this.first = first
        second = order
        third = addresses
    }

    /**
     * Mode 0: keeps the two given formats and adds a third that writes UTC timestamps with a
     * literal Z suffix, using Locale.US so that digits do not change with the device locale.
     */
    constructor(first: DateFormat?, second: DateFormat?) {
        mode = 0
        this.first = first
        this.second = second
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        third = format
        // Setting the zone after the assignment still takes effect, because third refers to the
        // same formatter object.
        format.timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Mode 1: stores the classifier, its argument list and an outer holder, which may be null.
     */
    constructor(
        classifierDescriptor: ClassifierDescriptorWithTypeParameters,
        arguments: List<*>,
        outerType: MultiModeHolder?
    ) {
        mode = 1
        first = classifierDescriptor
        second = arguments
        third = outerType
    }

    /**
     * Mode 3: second is a CopyOnWriteArrayList, which can be iterated while other threads add or
     * remove items, and third is a plain HashMap; first holds the callback, which may be null.
     */
    constructor(onInvalidate: Runnable?) {
        mode = 3
        second = CopyOnWriteArrayList<Any?>()
        third = HashMap<Any?, Any?>()
        first = onInvalidate
    }

    /**
     * Mode 15: wraps a context together with its TypedArray, and third stays null until getFont
     * needs it. The owner must call recycle when finished.
     */
    constructor(context: Context?, attributes: TypedArray?) {
        mode = 15
        first = context
        second = attributes
    }

    /**
     * Mode 10: stores the context and the location manager as given.
     */
    constructor(context: Context?, locationManager: LocationManager?) {
        mode = 10
        first = context
        second = locationManager
    }

    /**
     * Mode 19: first collects the widgets that have a match-constraint dimension (see
     * updateHierarchy), second is a single Measure reused by every measure call, and third is the
     * container that solveLinearSystem lays out.
     */
    constructor(container: ConstraintWidgetContainer?) {
        mode = 19
        first = ArrayList<ConstraintWidget>()
        second = Measure()
        third = container
    }

    /**
     * Mode 17: first must hold the callback before updateTranslator runs, because that method
     * reads it from first to build the SCS translator; third is a fresh completion callback.
     */
    constructor(service: SeldaLinDictionaryService, callback: DirectionStatusConsumer?) {
        mode = 17
        third = TranslationDoneCallback()
        first = callback
        updateTranslator(service)
    }

    /**
     * Mode 20: second is the raw class to instantiate, and third is the generic type, used only in
     * the error message from construct.
     */
    constructor(type: Class<*>?, genericType: Type?) {
        mode = 20
        second = type
        third = genericType
        // Use the first instance allocator the runtime supports.
        var allocator: UnsafeAllocator
        // Each probe only looks up reflective members; whichever probe succeeds, and also when all
        // of them fail, first ends up holding UnsafeAllocator.INSTANCE.
        try {
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val declaredField = unsafeClass.getDeclaredField("theUnsafe")
            declaredField.isAccessible = true
            val unsafe = declaredField.get(null)
            val method = unsafeClass.getMethod("allocateInstance", Class::class.java)
            allocator = UnsafeAllocator.INSTANCE
        } catch (e: Exception) {
            try {
                val declaredMethod = ObjectInputStream::class.java.getDeclaredMethod(
                    "newInstance", Class::class.java, Class::class.java
                )
                declaredMethod.isAccessible = true
                allocator = UnsafeAllocator.INSTANCE
            } catch (e2: Exception) {
                try {
                    val getConstructorId = ObjectStreamClass::class.java.getDeclaredMethod(
                        "getConstructorId", Class::class.java
                    )
                    getConstructorId.isAccessible = true
                    val constructorId = getConstructorId.invoke(null, Any::class.java) as Int
                    val newInstance = ObjectStreamClass::class.java.getDeclaredMethod(
                        "newInstance", Class::class.java, Integer.TYPE
                    )
                    newInstance.isAccessible = true
                    allocator = UnsafeAllocator.INSTANCE
                } catch (e3: Exception) {
                    allocator = UnsafeAllocator.INSTANCE
                }
            }
        }
        first = allocator
    }

    /**
     * Mode 9: creates three parallel arrays of equal length with every slot null; a negative size
     * throws NegativeArraySizeException.
     */
    constructor(size: Int) {
        mode = 9
        first = arrayOfNulls<Array<String>>(size)
        second = arrayOfNulls<IntArray>(size)
        third = arrayOfNulls<IntArray>(size)
    }

    /**
     * Mode 7 only. Builds one bound of a Java classifier type. transformJavaType calls it once
     * with FLEXIBLE_LOWER_BOUND and lowerResult null, then for the upper bound with that lower
     * result, or calls it once alone when no flexibility is needed. It returns null only when a
     * type parameter cannot be resolved, and an unknown class throws. The lower result's
     * attributes are reused so that both bounds carry the same annotations.
     */
    fun computeSimpleType(
        javaType: ReflectJavaClassifierType,
        attr: JavaTypeAttributes,
        lowerResult: SimpleType?
    ): SimpleType? {
        val c = first as LazyJavaResolverContext
        val attributes = lowerResult?.getAttributes()
            ?: TypeAttributesKt.toDefaultAttributes(LazyJavaAnnotations(c, javaType, false))
        val classifier = javaType.classifier
            ?: throw UnsupportedOperationException("Type not found: " + javaType)
        val howThisTypeIsUsed = attr.howThisTypeIsUsed
        val flexibility = attr.flexibility
        val isForAnnotationParameter = attr.isForAnnotationParameter
        val constructor: TypeConstructor?
        if (classifier is ReflectJavaClass) {
            val fqName = classifier.getFqName()
            var descriptor: ClassDescriptor?
            if (isForAnnotationParameter && fqName == FqName("java.lang.Class")) {
                val reflectionTypes = (c.components as JavaResolverComponents).reflectionTypes
                descriptor = reflectionTypes.kClass
            } else {
                descriptor = JavaToKotlinClassMapper.INSTANCE.mapJavaToKotlin(
                    fqName, (c.components as JavaResolverComponents).module.builtIns, null
                )
                if (descriptor != null) {
                    val readOnlyToMutable = JavaToKotlinClassMap.INSTANCE
                    // Example: java.util.List maps to the read-only List. For the lower bound or a
                    // supertype it always becomes MutableList. Otherwise it does so only when the
                    // last argument is ? super X and the mutable class's last parameter is not
                    // out, so List<? super String> becomes mutable while List<String> stays
                    // read-only.
                    if (readOnlyToMutable.isReadOnly(DescriptorUtils.getFqName(descriptor))) {
                        if (flexibility != JavaTypeFlexibility.FLEXIBLE_LOWER_BOUND && howThisTypeIsUsed != TypeUsage.SUPERTYPE) {
                            // A read-only collection becomes mutable when its last argument is a `? super` wildcard.
                            val lastArgument = javaType.getTypeArguments().lastOrNull() as JavaType?
                            val wildcard = lastArgument as? ReflectJavaWildcardType
                            if (wildcard != null && wildcard.getBound() != null) {
                                if (!wildcard.isExtends) {
                                    val mutableFqName = readOnlyToMutable.readOnlyToMutable(DescriptorUtils.getFqName(descriptor))
                                        ?: throw IllegalArgumentException(
                                            "Given class $descriptor is not a read-only collection"
                                        )
                                    val parameters = DescriptorUtilsKt.getBuiltIns(descriptor)
                                        .getBuiltInClassByFqName(mutableFqName)
                                        .getTypeConstructor()
                                        .getParameters()
                                    val lastParameter = parameters.lastOrNull() as TypeParameterDescriptor?
                                    if (lastParameter != null) {
                                        val variance = lastParameter.getVariance()
                                        if (variance != Variance.OUT_VARIANCE) {
                                            descriptor = JavaToKotlinClassMapper.INSTANCE.convertReadOnlyToMutable(descriptor)
                                        }
                                    }
                                }
                            }
                        } else {
                            descriptor = JavaToKotlinClassMapper.INSTANCE.convertReadOnlyToMutable(descriptor)
                        }
                    }
                }
            }
            // A class with no built-in mapping is looked up in the module instead, and if that
            // also fails the type is reported as not found.
            if (descriptor == null) {
                val resolver = (c.components as JavaResolverComponents).moduleClassResolver
                descriptor = resolver.resolveClass(classifier)
            }
            constructor = descriptor?.getTypeConstructor()
                ?: throw UnsupportedOperationException("Type not found: " + javaType)
        } else {
            if (classifier !is ReflectJavaTypeParameter) {
                throw IllegalStateException("Unknown classifier kind: $classifier")
            }
            // A type parameter the resolver cannot find gives a null constructor, and the method
            // then returns null so that the caller creates an error type.
            val typeParameter = (second as TypeParameterResolver).resolveTypeParameter(classifier)
            constructor = typeParameter?.getTypeConstructor()
        }
        if (constructor == null) {
            return null
        }
        // The lower bound is never nullable. Otherwise the type is nullable except in annotation
        // parameters and supertypes, which makes the upper bound of an ordinary String the
        // nullable String?.
        val isNullable = if (flexibility == JavaTypeFlexibility.FLEXIBLE_LOWER_BOUND) {
            false
        } else {
            !isForAnnotationParameter && howThisTypeIsUsed != TypeUsage.SUPERTYPE
        }
        // When the upper bound would differ from the lower one only in nullability, the lower type
        // is reused instead of recomputing its arguments.
        if (lowerResult?.getConstructor() == constructor && !javaType.isRaw() && isNullable) {
            return lowerResult!!.makeNullableAsSpecified(true)
        }
        // Arguments are erased for raw types, and also when no arguments are written for a
        // constructor that declares parameters.
        val eraseTypeParameters = if (!javaType.isRaw()) {
            javaType.getTypeArguments().isEmpty() && !constructor.getParameters().isEmpty()
        } else {
            true
        }
        val parameters = constructor.getParameters()
        val arguments: List<TypeProjection>
        if (eraseTypeParameters) {
            val projections = ArrayList<TypeProjection>(parameters.size)
            arguments = projections
            for (item in parameters) {
                val parameter = item as TypeParameterDescriptor
                // A parameter whose bound refers back to itself, as in T extends Comparable<T>,
                // becomes a star projection. Every other parameter gets an erased upper bound
                // computed lazily, so the eraser runs only when the type is inspected.
                val projection = if (TypeUtilsKt.hasTypeParameterRecursiveBounds(
                        parameter, null, attr.visitedTypeParameters
                    )
                ) {
                    TypeUtils.makeStarProjection(parameter, attr)
                } else {
                    val storageManager = (c.components as JavaResolverComponents).storageManager
                    val computation = { (third as TypeParameterUpperBoundEraser).getErasedUpperBound(parameter, attr.markIsRaw(javaType.isRaw())) }
                    val lazyType = LazyWrappedType(storageManager, computation)
                    RawProjectionComputer().computeProjection(
                        parameter,
                        attr.markIsRaw(javaType.isRaw()),
                        third as TypeParameterUpperBoundEraser,
                        lazyType
                    )
                }
                projections.add(projection)
            }
        } else if (parameters.size == javaType.getTypeArguments().size) {
            val projections = ArrayList<TypeProjection>()
            for (indexed in javaType.getTypeArguments().withIndex()) {
                val argument = indexed.value as JavaType?
                val parameter = parameters[indexed.index] as TypeParameterDescriptor
                val argumentAttr = JavaTypeAttributesKt.toAttributes(TypeUsage.COMMON, false, false, null)
                val projection: TypeProjection
                if (argument is ReflectJavaWildcardType) {
                    val bound = argument.getBound()
                    // Example: ? extends Number gives out and ? super Number gives in. A bounded
                    // wildcard whose direction conflicts with a declared out or in parameter, or
                    // an unbounded ?, becomes a star projection.
                    val variance = if (argument.isExtends) Variance.OUT_VARIANCE else Variance.IN_VARIANCE
                    if (bound != null && (parameter.getVariance() == Variance.INVARIANT || variance == parameter.getVariance())) {
                        if (argument.getBound() == null) {
                            throw IllegalArgumentException(
                                "Nullability annotations on unbounded wildcards aren't supported"
                            )
                        }
                        // Only the first annotation whose name is one of the known nullable
                        // annotations is copied onto the bound type.
                        val nullabilityAnnotation = LazyJavaAnnotations(c, argument, false).firstOrNull { annotation ->
                            JvmAnnotationNamesKt.getNULLABLE_ANNOTATIONS().any { name ->
                                (annotation as AnnotationDescriptor).getFqName() == name
                            }
                        } as AnnotationDescriptor?
                        var boundType = transformJavaType(
                            bound, JavaTypeAttributesKt.toAttributes(TypeUsage.COMMON, false, false, null)
                        )
                        if (nullabilityAnnotation != null) {
                            val annotations = boundType.getAnnotations().plus(nullabilityAnnotation)
                            boundType = TypeUtilsKt.replaceAnnotations(
                                boundType,
                                AnnotationsImpl(annotations)
                            )
                        }
                        projection = TypeUtilsKt.createProjection(boundType, variance, parameter)
                    } else {
                        projection = TypeUtils.makeStarProjection(parameter, argumentAttr)
                    }
                } else {
                    val argumentType = transformJavaType(argument, argumentAttr)
                    projection = TypeProjectionImpl(Variance.INVARIANT, argumentType)
                }
                projections.add(projection)
            }
            arguments = projections.toList()
        } else {
            // When the counts differ, for example two written arguments for a class with three
            // parameters, every parameter gets an error-type argument named after it and the
            // written arguments are discarded.
            val projections = ArrayList<TypeProjection>(parameters.size)
            for (item in parameters) {
                val parameter = item as TypeParameterDescriptor
                val errorType = ErrorUtils.createErrorType(
                    ErrorTypeKind.MISSED_TYPE_ARGUMENT_FOR_TYPE_PARAMETER,
                    parameter.getName().asString()
                )
                projections.add(TypeProjectionImpl(Variance.INVARIANT, errorType))
            }
            arguments = projections.toList()
        }
        // Arguments are already in parameter order, so the constructor's parameters and the
        // arguments line up one to one.
        return KotlinTypeFactory.simpleType(attributes, constructor, arguments, isNullable)
    }

    /**
     * A resource reference resolves through AppCompatResources.getColorStateList. An inline
     * color, or a null from that helper, falls back to the TypedArray's own value.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val attributes = second as TypedArray
        if (attributes.hasValue(index)) {
            val resourceId = attributes.getResourceId(index, 0)
            if (resourceId != 0) {
                val list = AppCompatResources.getColorStateList(first as Context, resourceId)
                if (list != null) {
                    return list
                }
            }
        }
        return attributes.getColorStateList(index)
    }

    /**
     * Mode 14. Translate-mode ordinal 0 looks the language up among the server-supported languages
     * and returns its code, or an empty string when it is absent. Ordinal 2 returns the name from
     * Languages, and any other ordinal uses LanguageCodeMapper.
     */
    fun getLocaleCode(language: LanguageId): String? {
        val ordinal = SeldaLinUtils.getTranslateMode(first as Context).ordinal
        if (ordinal != 0) {
            if (ordinal != 2) {
                return LanguageCodeMapper.getLanguageCode(language)
            }
            return Languages.getLanguageName(language)
        }
        val serverLanguage = SupportedLanguageRepository.instance.findLanguage(language)
        return if (serverLanguage != null) serverLanguage.code else ""
    }

    /**
     * Mode 15. A resource reference goes through AppCompatResources and its result is returned
     * even when null; only a non-reference value is read from the TypedArray directly.
     */
    fun getDrawable(index: Int): Drawable? {
        val attributes = second as TypedArray
        if (attributes.hasValue(index)) {
            val resourceId = attributes.getResourceId(index, 0)
            if (resourceId != 0) {
                return AppCompatResources.getDrawable(first as Context, resourceId)
            }
        }
        return attributes.getDrawable(index)
    }

    /**
     * Mode 15. Returns a drawable only for a resource reference, loaded through the shared
     * AppCompatDrawableManager while holding its lock; inline values and missing attributes give
     * null.
     */
    fun getDrawableIfKnown(index: Int): Drawable? {
        if ((second as TypedArray).hasValue(index)) {
            val resourceId = (second as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val drawableManager = AppCompatDrawableManager.get()
                val context = first as Context
                val drawable = synchronized(drawableManager) {
                    drawableManager.getDrawable(context, resourceId)
                }
                return drawable
            }
        }
        return null
    }

    /**
     * Mode 15. Returns null when the attribute is not a resource reference or the context is
     * restricted. third is created on first use and then reused as scratch space for every font
     * lookup on this holder.
     */
    fun getFont(index: Int, style: Int, fontCallback: FontCallback?): Typeface? {
        val resourceId = (second as TypedArray).getResourceId(index, 0)
        if (resourceId == 0) {
            return null
        }
        if ((third as TypedValue?) == null) {
            third = TypedValue()
        }
        val typedValue = third as TypedValue
        val context = first as Context
        return if (!context.isRestricted) {
            ResourcesCompat.getFont(context, resourceId, typedValue, style, fontCallback)
        } else {
            null
        }
    }

    /**
     * Mode 14. Follows the same branches as getLocaleCode but returns the server language's
     * languageCode field in the ordinal 0 case.
     */
    fun getLanguageCode(language: LanguageId): String? {
        val ordinal = SeldaLinUtils.getTranslateMode(first as Context).ordinal
        if (ordinal != 0) {
            if (ordinal != 2) {
                return LanguageCodeMapper.getLanguageCode(language)
            }
            return Languages.getLanguageName(language)
        }
        val serverLanguage = SupportedLanguageRepository.instance.findLanguage(language)
        return if (serverLanguage != null) serverLanguage.languageCode else ""
    }

    /**
     * Mode 19. Copies the widget's behaviours and size into the shared Measure, lets the measurer
     * fill in the results, and writes width, height and baseline back to the widget. Returns
     * whether the measurer asked for a solver pass.
     */
    fun measure(measurer: Measurer, widget: ConstraintWidget, measureStrategy: Int): Boolean {
        val behaviors = widget.mListDimensionBehaviors
        val horizontalBehavior = behaviors[0]
        val measureSpec = second as Measure
        measureSpec.horizontalBehavior = horizontalBehavior
        measureSpec.verticalBehavior = behaviors[1]
        measureSpec.horizontalDimension = widget.getWidth()
        measureSpec.verticalDimension = widget.getHeight()
        measureSpec.measuredNeedsSolverPass = false
        measureSpec.measureStrategy = measureStrategy
        val horizontalMatchConstraints = measureSpec.horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
        val verticalMatchConstraints = measureSpec.verticalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
        val horizontalUseRatio = horizontalMatchConstraints && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatchConstraints && widget.dimensionRatio > 0.0f
        val matchConstraintDefaults = widget.mResolvedMatchConstraintDefault
        // Example: a horizontally match-constraint widget with dimensionRatio 1.5 and a resolved
        // default of 4 is measured as FIXED in that axis; with ratio 0 it stays MATCH_CONSTRAINT.
        if (horizontalUseRatio && matchConstraintDefaults[0] == 4) {
            measureSpec.horizontalBehavior = DimensionBehaviour.FIXED
        }
        if (verticalUseRatio && matchConstraintDefaults[1] == 4) {
            measureSpec.verticalBehavior = DimensionBehaviour.FIXED
        }
        measurer.measure(widget, measureSpec)
        widget.setWidth(measureSpec.measuredWidth)
        widget.setHeight(measureSpec.measuredHeight)
        widget.hasBaseline = measureSpec.measuredHasBaseline
        widget.setBaselineDistance(measureSpec.measuredBaseline)
        // Reset so that the next use of the shared Measure does not inherit this strategy.
        measureSpec.measureStrategy = 0
        return measureSpec.measuredNeedsSolverPass
    }

    /**
     * Mode 15. Releases the TypedArray; the attribute getters must not be called afterwards,
     * because they read it from second.
     */
    fun recycle() {
        (second as TypedArray).recycle()
    }

    /**
     * Mode 19. Minimums are cleared before the size is set and then restored, with negative
     * minimums clamped to 0, so -1 becomes 0 while 120 stays 120. Layout then runs on the
     * container held in third, not on the argument.
     */
    fun solveLinearSystem(container: ConstraintWidgetContainer, width: Int, height: Int) {
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        if (minWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = minWidth
        }
        if (minHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = minHeight
        }
        (third as ConstraintWidgetContainer).layout()
    }

    /**
     * Mode 7. Example: int[] becomes IntArray, and String[] becomes the flexible
     * Array<String>..Array<out String>?. In annotation parameters no flexibility is used, and a
     * vararg array gets an out component.
     */
    fun transformArrayType(arrayType: ReflectJavaArrayType, attr: JavaTypeAttributes, isVararg: Boolean): UnwrappedType {
        val componentType = arrayType.componentType
        val primitiveComponent = componentType as? ReflectJavaPrimitiveType
        var primitiveType: PrimitiveType? = null
        if (primitiveComponent != null) {
            val reflectType = primitiveComponent.type
            if (reflectType != null) {
                primitiveType = JvmPrimitiveType.get(reflectType).getPrimitiveType()
            }
        }
        val c = first as LazyJavaResolverContext
        val annotations = LazyJavaAnnotations(c, arrayType, true)
        val components = c.components as JavaResolverComponents
        val isForAnnotationParameter = attr.isForAnnotationParameter
        if (primitiveType != null) {
            val arrayKotlinType = components.module.builtIns.getPrimitiveArrayKotlinType(primitiveType)
            // The built-in array type keeps its own annotations, and the Java annotations are
            // added after them.
            val combined = CompositeAnnotations(*arrayOf<Annotations>(arrayKotlinType.getAnnotations(), annotations))
            val simpleType = TypeUtilsKt.replaceAnnotations(arrayKotlinType, combined) as SimpleType
            return if (!isForAnnotationParameter) {
                KotlinTypeFactory.flexibleType(simpleType, simpleType.makeNullableAsSpecified(true))
            } else {
                simpleType
            }
        }
        val componentKotlinType = transformJavaType(
            componentType, JavaTypeAttributesKt.toAttributes(TypeUsage.COMMON, isForAnnotationParameter, false, null)
        )
        if (isForAnnotationParameter) {
            val variance = if (isVararg) Variance.OUT_VARIANCE else Variance.INVARIANT
            return components.module.builtIns.getArrayType(variance, componentKotlinType, annotations)
        }
        return KotlinTypeFactory.flexibleType(
            components.module.builtIns.getArrayType(Variance.INVARIANT, componentKotlinType, annotations),
            components.module.builtIns.getArrayType(Variance.OUT_VARIANCE, componentKotlinType, annotations).makeNullableAsSpecified(true)
        )
    }

    /**
     * Mode 7. Dispatches on the reflected kind and recurses through wildcard bounds, array
     * components and type arguments; a null type gives the default bound.
     */
    fun transformJavaType(javaType: JavaType?, attr: JavaTypeAttributes): KotlinType {
        var primitiveType: PrimitiveType? = null
        val c = first as LazyJavaResolverContext
        val result: KotlinType
        if (javaType is ReflectJavaPrimitiveType) {
            val reflectType = javaType.type
            if (reflectType != null) {
                // void has no primitive type here, so it becomes Unit.
                primitiveType = JvmPrimitiveType.get(reflectType).getPrimitiveType()
            }
            result = if (primitiveType != null) {
                (c.components as JavaResolverComponents).module.builtIns.getPrimitiveKotlinType(primitiveType)
            } else {
                (c.components as JavaResolverComponents).module.builtIns.getUnitType()
            }
        } else if (javaType is ReflectJavaClassifierType) {
            // Example: in an ordinary position String gives the flexible String..String?, while as
            // a supertype or annotation parameter it gives plain String. Raw types always take the
            // flexible path and end as a raw type.
            val nullableLowerBound = !attr.isForAnnotationParameter && attr.howThisTypeIsUsed != TypeUsage.SUPERTYPE
            val isRaw = javaType.isRaw()
            val errorKind = ErrorTypeKind.UNRESOLVED_JAVA_CLASS
            val reflectType = javaType
            if (!isRaw && !nullableLowerBound) {
                result = computeSimpleType(javaType, attr, null)
                    ?: ErrorUtils.createErrorType(errorKind, reflectType.toString())
            } else {
                val lower = computeSimpleType(javaType, attr.withFlexibility(JavaTypeFlexibility.FLEXIBLE_LOWER_BOUND), null)
                // If either bound fails to resolve, the whole type becomes an unresolved-class
                // error that carries the Java type's text.
                if (lower == null) {
                    result = ErrorUtils.createErrorType(errorKind, reflectType.toString())
                } else {
                    val upper = computeSimpleType(javaType, attr.withFlexibility(JavaTypeFlexibility.FLEXIBLE_UPPER_BOUND), lower)
                    result = if (upper == null) {
                        ErrorUtils.createErrorType(errorKind, reflectType.toString())
                    } else if (isRaw) {
                        RawTypeImpl(lower, upper)
                    } else {
                        KotlinTypeFactory.flexibleType(lower, upper)
                    }
                }
            }
        } else if (javaType is ReflectJavaArrayType) {
            result = transformArrayType(javaType, attr, false)
        } else if (javaType is ReflectJavaWildcardType) {
            val bound = javaType.getBound()
            result = if (bound != null) {
                transformJavaType(bound, attr)
            } else {
                (c.components as JavaResolverComponents).module.builtIns.getDefaultBound()
            }
        } else {
            if (javaType != null) {
                throw UnsupportedOperationException("Unsupported type: $javaType")
            }
            result = (c.components as JavaResolverComponents).module.builtIns.getDefaultBound()
        }
        return result
    }

    /**
     * Only mode 0 has its own form, which names the class of the second date format, for example
     * MultiModeHolder(SimpleDateFormat).
     */
    override fun toString(): String {
        return when (mode) {
            0 -> MultiModeHolder::class.java.simpleName + "(" + (second as DateFormat).javaClass.simpleName + ")"
            else -> super.toString()
        }
    }

    /**
     * Mode 19. Rebuilds first from scratch with the children that are match-constraint in either
     * axis, then invalidates the container's dependency graph.
     */
    fun updateHierarchy(container: ConstraintWidgetContainer) {
        val variableDimensionWidgets = first as ArrayList<ConstraintWidget>
        variableDimensionWidgets.clear()
        val size = container.children.size
        for (index in 0 until size) {
            val widget = container.children[index] as ConstraintWidget
            val behaviors = widget.mListDimensionBehaviors
            if (behaviors[0] == DimensionBehaviour.MATCH_CONSTRAINT || behaviors[1] == DimensionBehaviour.MATCH_CONSTRAINT) {
                variableDimensionWidgets.add(widget)
            }
        }
        container.mDependencyGraph.invalidateGraph()
    }

    /**
     * Mode 17. Replaces second with a new translator on every call. Ordinal 0 gives the SCS
     * translator with the stored callback, 1 gives TranslatorImpl with 1, and 2 gives
     * TranslatorImpl with 0; any other ordinal throws NoWhenBranchMatchedException.
     */
    fun updateTranslator(service: SeldaLinDictionaryService) {
        val machine = SeldaLinUtils.getTranslateMode(service)
        Logger2.info("TranslationController", "updateTranslatorMachine : $machine", null)
        val callback = first as DirectionStatusConsumer
        val ordinal = machine.ordinal
        val translator: TranslatorEngine
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw NoWhenBranchMatchedException()
                }
                translator = TranslatorImpl(service, 0)
            } else {
                translator = TranslatorImpl(service, 1)
            }
        } else {
            translator = ScsTranslator(service, callback)
        }
        second = translator
    }

    /**
     * Mode 20. Any failure from the allocator is rethrown as a RuntimeException that names the
     * generic type held in third.
     */
    override fun construct(): Any? {
        try {
            return (first as UnsafeAllocator).newInstance(second as Class<*>?)
        } catch (e: Exception) {
            throw RuntimeException(
                "Unable to invoke no-args constructor for " + (third as Type?)
                        + ". Register an InstanceCreator with Gson for this type may fix this problem.", e
            )
        }
    }

    companion object {
        @JvmField
        var defaultInstance: MultiModeHolder? = null

        /**
         * Created by getInstance on its first call and then returned on every later call.
         */
        @JvmField
        var languageManager: MultiModeHolder? = null

        /**
         * Filled once by the first mode 14 constructor and null until then; getLocalizedString and
         * isNonSpacingLanguage handle that null differently.
         */
        @JvmField
        var languageTable: HashMap<LanguageId, LanguageEntry>? = null

        @JvmStatic
        fun getInstance(context: Context): MultiModeHolder {
            if (languageManager == null) {
                languageManager = MultiModeHolder(context)
            }
            return languageManager!!
        }

        /**
         * Needs the table to be loaded, for example through getInstance. If the Assertions calls
         * return, a missing table or entry throws NullPointerException at !!, and a zero string id
         * makes getString throw Resources.NotFoundException.
         */
        @JvmStatic
        fun getLocalizedString(context: Context, language: LanguageId): String {
            val entry = languageTable!![language]
            Assertions.expectNotNull(entry, language.name + " is not exists on language table")
            val hasStringId = entry!!.stringId > 0
            Assertions.expectTrue(language.name + " does not have string id", hasStringId)
            return context.getString(entry.stringId)
        }

        /**
         * Returns false when the table is not loaded yet, or when the language, null included, has
         * no entry.
         */
        @JvmStatic
        fun isNonSpacingLanguage(language: LanguageId?): Boolean {
            val table = languageTable ?: return false
            val entry = table[language]
            if (entry != null) {
                return entry.nonSpacing
            }
            return false
        }

        /**
         * Passes 0 as defStyleRes; the returned mode 15 holder owns the TypedArray and needs
         * recycle.
         */
        @JvmStatic
        fun obtainStyledAttributes(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int): MultiModeHolder {
            return MultiModeHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }
    }
}
