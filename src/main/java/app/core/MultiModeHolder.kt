package app.core

import analytics.AnalyticsManager
import analyticsconfig.AnalyticsConfig
import analyticsprefs.AnalyticsPrefs
import analyticsprefs.LogEntry
import analyticstask.AnalyticsTask
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.Pair
import android.util.TypedValue
import androidx.picker.widget.a_2
import annotations.AnnotationDescriptor
import annotations.Annotations
import annotations.CompositeAnnotations
import annotations.EmptyAnnotations
import appcompat.AppCompatDrawableManager
import appcompat.FontCallback
import asrsettings.ServerTypeReader
import asrsettings.SettingsStore
import builtins.BuiltinNames
import builtins.PrimitiveType
import builtins.ReflectionTypes
import builtinslookup.BuiltInsLookup
import classlookup.ClassLookupKey
import com.samsung.android.service.AirTranslateApplication
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService
import com.samsung.android.sivs.ai.sdkcommon.asr.ServerFeature
import com.samsung.android.sivs.ai.sdkcommon.asr.ServerType
import common.EntityExtractor
import corecompat.AgreementReporter
import corecompat.ResourcesCompat
import descriptors.ClassDescriptor
import descriptors.ClassifierDescriptorWithTypeParameters
import descriptors.TypeParameterDescriptor
import descriptorutils.DescriptorUtils
import dictionary.DictionaryCallback
import entities.DateTimeEntity
import entities.ExtractedEntity
import entities.GenericEntity
import entrytable.EntryTable
import entrytable.Item
import entrytable.TableEntry
import erasure.UpperBoundEraser
import errors.UnexpectedBranchException
import errortypes.ErrorTypeKind
import errortypes.ErrorUtils
import extraction.DateTimeField
import app.result.DateTimeResult
import app.result.EntityResult
import helpers.MiscUtils
import javamapping.JavaToKotlinClassMap
import javamapping.JavaToKotlinClassMapper
import javamodel.JavaType
import javastructure.ReflectJavaArrayType
import javastructure.ReflectJavaClass
import javastructure.ReflectJavaClassifierType
import javastructure.ReflectJavaPrimitiveType
import javastructure.ReflectJavaTypeParameter
import javastructure.ReflectJavaWildcardType
import jsonsupport.InstanceAllocator
import jsonsupport.ObjectConstructor
import jsonsupport.ObjectInputStreamAllocator
import jsonsupport.ObjectStreamClassAllocator
import jsonsupport.UnsafeInstanceAllocator
import jsonsupport.UnsupportedAllocator
import jvmtypes.JvmPrimitiveType
import app.locale.LanguageId
import languagetable.LanguageEntry
import lazyjava.JavaResolverComponents
import lazyjava.LazyJavaAnnotations
import lazyjava.TypeParameterResolver
import lazyvalue.LazyValue
import logging.LogUtil
import logsender.LogSender
import logsender.LogSenderBase
import lookup.NoLookupLocation
import measure.Measure
import measurer.Measurer
import memberscope.MemberScope
import metadata.ClassDataSource
import names.ClassId
import names.FqName
import names.Name
import nullability.NullabilityAnnotationNames
import ranges.ArgumentRange
import resolvercontext.ResolverContext
import serverlanguages.ServerLanguages
import support.SupportUtils
import tasks.TaskQueue
import terms.AgreementCallback
import terms.AgreementTask
import tracking.PositionMarker
import tracking.TraceLog
import translation.TranslatorEngine
import translator.prefs.TranslatorPreferences
import translators.AlternateLanguageCodeMapper
import translators.EngineTranslator
import translators.LanguageCodeMapper
import seldalin.translation.ScsTranslator
import translatorselect.TranslatorSelector
import twilight.TwilightState
import typeresolution.ErasedTypeComputation
import typeresolution.JavaTypeAttributes
import typeresolution.JavaTypeResolverConstants
import typeresolution.RawTypeImpl
import types.KotlinType
import types.KotlinTypeFactory
import types.LazyWrappedType
import types.SimpleType
import types.StarProjectionFactory
import types.TypeAttributeUtils
import types.TypeConstructor
import types.TypeProjection
import types.TypeProjectionImpl
import types.UnwrappedType
import typesupport.ProjectionComputer
import typeutils.TypeUtilities
import widgets.ConstraintWidget
import widgets.ConstraintWidgetContainer

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EnumSet
import java.util.Locale
import java.util.Optional
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Shared holder whose fields and behaviour depend on [mode].
 */
class MultiModeHolder : AnalyticsTask, SettingsStore, ObjectConstructor {
    @JvmField
    val mode: Int

    @JvmField
    var second: Any? = null

    @JvmField
    var first: Any? = null

    @JvmField
    var third: Any? = null

    constructor(mode: Int, marker: Byte) {
        this.mode = mode
    }

    constructor(source: ClassDataSource, key: ClassLookupKey) {
        mode = 2
        first = source
        second = key
        third = ConcurrentHashMap<Any?, Any?>()
    }

    /**
     * Mode 5. Reads the current Application through reflection. If every lookup fails, context
     * stays null and the `!!` below throws, so this constructor must only run after an Application
     * exists.
     */
    constructor() {
        mode = 5
        second = "scs_asr_settings_1"
        first = "SharedPrefRepository@scs_asr_settings"
        var context: Context? = null
        try {
            context = Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Application?
        } catch (e: ClassNotFoundException) {
        } catch (e: NoSuchMethodException) {
        } catch (e: IllegalAccessException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: InvocationTargetException) {
        }
        third = context!!.getSharedPreferences("scs_asr_settings", 0)
        EntityExtractor.logInfo(first as String, "created  " + (second as String))
    }

    constructor(argumentRange: ArgumentRange, methods: Array<Method>?, method: Method?) {
        mode = 21
        first = argumentRange
        second = methods
        third = method
    }

    constructor(c: ResolverContext, typeParameterResolver: TypeParameterResolver) {
        mode = 7
        first = c
        second = typeParameterResolver
        val projectionComputer = ProjectionComputer(4)
        third = UpperBoundEraser(projectionComputer)
    }

    /**
     * Mode 12. The source must be a mode 16 holder, whose first is an EntryTable. The three arrays
     * are indexed by entry.index, so table.size() must exceed every entry's index, and any slot
     * without an entry stays null. Each entry needs at least one item. The start marker comes from
     * the first item; the second and third markers both come from the last item.
     */
    constructor(source: MultiModeHolder) {
        mode = 12
        val table = source.first as EntryTable
        val size = table.size()
        first = arrayOfNulls<PositionMarker>(size)
        second = arrayOfNulls<PositionMarker>(size)
        third = arrayOfNulls<PositionMarker>(size)
        val length = table.entries.size
        for (index in 0 until length) {
            val entry = table.get(index) as TableEntry
            val items = entry.items
            val firstItem = items.get(0) as Item
            val startMarker = PositionMarker(firstItem.position)
            val starts = first as Array<PositionMarker?>
            val slot = entry.index
            starts[slot] = startMarker
            val lastItem = items.lastItem()
            val lastPosition = lastItem.position
            (second as Array<PositionMarker?>)[slot] = PositionMarker(lastPosition)
            (third as Array<PositionMarker?>)[slot] = PositionMarker(lastPosition)
        }
    }

    constructor(table: EntryTable) {
        mode = 16
        first = table
        second = null
        third = null
    }

    /**
     * Mode 14. The language table is static, so only the first instance parses the XML and later
     * instances reuse it. Each <item> needs an id and a localized_name. Ids that LanguageId does
     * not know are reported and skipped.
     */
    constructor(context: Context) {
        mode = 14
        val applicationContext = context.applicationContext
        first = applicationContext
        second = TranslatorPreferences.from(applicationContext)
        if (languageTable == null) {
            val resources = context.resources
            val packageName = context.packageName
            val map = HashMap<LanguageId, LanguageEntry>()
            val xml = resources.getXml(2132017156)
            // Reads the language table, one <item> per language.
            try {
                while (true) {
                    // END_DOCUMENT is checked before next(), so the last element is still handled
                    // before the loop ends.
                    if (xml.eventType == XmlPullParser.END_DOCUMENT) {
                        xml.close()
                        break
                    }
                    if (xml.eventType == XmlPullParser.START_TAG && xml.name.equals("item", ignoreCase = true)) {
                        val id = xml.getAttributeValue(null, "id")
                        val localizedName = xml.getAttributeValue(null, "localized_name")
                        val stringIdName = xml.getAttributeValue(null, "string_id")
                        val nonSpacingValue = xml.getAttributeValue(null, "is_non_spacing_language")
                        var nonSpacing = false
                        // Any value other than "true", ignoring case, reads as false.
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
                        Assertions.expectNotNull(id, "id attribute is not given! line=" + xml.lineNumber)
                        Assertions.expectNotNull(
                            localizedName,
                            "localized_name attribute is not given! line=" + xml.lineNumber
                        )
                        if (id != null) {
                            val languageId = LanguageId.fromId(id)
                            if (languageId != null) {
                                val entry = LanguageEntry()
                                entry.stringId = 0
                                entry.id = languageId
                                entry.localizedName = localizedName
                                entry.nonSpacing = nonSpacing
                                if (stringIdName != null) {
                                    // A value like "@string/name" is looked up by resource name.
                                    // Any other value is read as a number once '@' is removed; for
                                    // example "@2131" gives 2131.
                                    val identifier = if (stringIdName.startsWith("@string/")) {
                                        resources.getIdentifier(stringIdName, "string", packageName)
                                    } else {
                                        Integer.parseInt(stringIdName.replace("@", ""))
                                    }
                                    // An id of 0 leaves stringId at 0, which
                                    // getLocalizedLanguageName rejects.
                                    if (identifier != 0) {
                                        entry.stringId = identifier
                                    } else {
                                        Assertions.expectTrue(
                                            "unknown string id. name=" + stringIdName + " line="
                                                    + xml.lineNumber, false
                                        )
                                    }
                                }
                                // A duplicate id is reported, and the put below keeps the later
                                // entry.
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
                LogUtil.logFailure("Failed to parse the language xml. e=", e, "LanguageManager", e)
            } catch (e: IOException) {
                LogUtil.logFailure("Failed to parse the language xml. e=", e, "LanguageManager", e)
            }
            // Assigned even after a parse failure, so the table holds every entry read before the
            // error.
            languageTable = map
        }
    }

    constructor(first: Method?, second: Method?, third: Method?) {
        mode = 11
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Mode 13. order and addresses are required, and first may be null.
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

    constructor(first: DateFormat?, second: DateFormat?) {
        mode = 0
        this.first = first
        this.second = second
        // Third is a fixed UTC format of the form yyyy-MM-ddTHH:mm:ssZ. Locale.US keeps its digits
        // ASCII whatever the device locale is.
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        third = format
        format.timeZone = TimeZone.getTimeZone("UTC")
    }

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
     * Mode 3. A copy-on-write list lets notifyProviders iterate while providers are added or
     * removed.
     */
    constructor(onInvalidate: Runnable?) {
        mode = 3
        second = CopyOnWriteArrayList<Any?>()
        third = HashMap<Any?, Any?>()
        first = onInvalidate
    }

    constructor(context: Context?, attributes: TypedArray?) {
        mode = 15
        first = context
        second = attributes
    }

    constructor(context: Context?, locationManager: LocationManager?) {
        mode = 10
        third = TwilightState()
        first = context
        second = locationManager
    }

    /**
     * Mode 19. First holds the widgets that have a match-constraint dimension, rebuilt by
     * updateHierarchy. Second is a single Measure reused by every measure call.
     */
    constructor(container: ConstraintWidgetContainer?) {
        mode = 19
        first = ArrayList<ConstraintWidget>()
        second = Measure()
        third = container
    }

    /**
     * Mode 17. The callback must be stored before updateTranslatorMachine runs, because that
     * method reads it from first.
     */
    constructor(service: SeldaLinDictionaryService, callback: DictionaryCallback?) {
        mode = 17
        third = ProjectionComputer(20)
        first = callback
        updateTranslatorMachine(service)
    }

    constructor(manager: AnalyticsManager?, config: AnalyticsConfig?, application: AirTranslateApplication?) {
        mode = 4
        third = manager
        first = config
        second = application
    }

    /**
     * Mode 20. Allocators are tried in this order: Unsafe.allocateInstance, then
     * ObjectInputStream.newInstance, then ObjectStreamClass.newInstance. The first one that can be
     * reached reflectively is kept.
     */
    constructor(type: Class<*>?, genericType: Type?) {
        mode = 20
        second = type
        third = genericType
        // Use the first instance allocator the runtime supports.
        var allocator: InstanceAllocator
        try {
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val declaredField = unsafeClass.getDeclaredField("theUnsafe")
            declaredField.isAccessible = true
            val unsafe = declaredField.get(null)
            val method = unsafeClass.getMethod("allocateInstance", Class::class.java)
            allocator = UnsafeInstanceAllocator(method, unsafe)
        } catch (e: Exception) {
            try {
                val declaredMethod = ObjectInputStream::class.java.getDeclaredMethod(
                    "newInstance", Class::class.java, Class::class.java
                )
                declaredMethod.isAccessible = true
                allocator = ObjectInputStreamAllocator(declaredMethod)
            } catch (e2: Exception) {
                try {
                    val getConstructorId = ObjectStreamClass::class.java.getDeclaredMethod(
                        "getConstructorId", Class::class.java
                    )
                    getConstructorId.isAccessible = true
                    // The constructor id is looked up once, for Object, and reused for every class
                    // this holder allocates.
                    val constructorId = getConstructorId.invoke(null, Any::class.java) as Int
                    val newInstance = ObjectStreamClass::class.java.getDeclaredMethod(
                        "newInstance", Class::class.java, Integer.TYPE
                    )
                    newInstance.isAccessible = true
                    allocator = ObjectStreamClassAllocator(constructorId, newInstance)
                } catch (e3: Exception) {
                    // When no allocator is reachable, construct() fails with the wrapped allocator
                    // error.
                    allocator = UnsupportedAllocator()
                }
            }
        }
        first = allocator
    }

    /**
     * Mode 9. Three parallel arrays of the same length, one slot per index.
     */
    constructor(size: Int) {
        mode = 9
        first = arrayOfNulls<Array<String>>(size)
        second = arrayOfNulls<IntArray>(size)
        third = arrayOfNulls<IntArray>(size)
    }

    override fun finish(): Int {
        return when (mode) {
            4 -> 0
            else -> 0
        }
    }

    /**
     * Builds one bound of a Java classifier type. A null lowerResult means this is the lower bound
     * (or the only one). A non-null lowerResult means this is the upper bound: lowerResult's
     * attributes are reused, and lowerResult itself may be returned made nullable. A null return
     * means the classifier's type constructor could not be found.
     */
    fun computeSimpleType(
        javaType: ReflectJavaClassifierType,
        attr: JavaTypeAttributes,
        lowerResult: SimpleType?
    ): SimpleType? {
        val c = first as ResolverContext
        val attributes = lowerResult?.getAttributes()
            ?: TypeAttributeUtils.toAttributes(LazyJavaAnnotations(c, javaType, false))
        val classifier = javaType.classifier
            ?: throw UnsupportedOperationException("Type not found: " + javaType.reflectType)
        val howThisTypeIsUsed = attr.howThisTypeIsUsed
        val flexibility = attr.flexibility
        val isForAnnotationParameter = attr.isForAnnotationParameter
        val constructor: TypeConstructor?
        if (classifier is ReflectJavaClass) {
            val fqName = classifier.getFqName()
            var descriptor: ClassDescriptor?
            if (isForAnnotationParameter && fqName == JavaTypeResolverConstants.JAVA_LANG_CLASS) {
                val reflectionTypes = (c.components as JavaResolverComponents).reflectionTypes
                val property = ReflectionTypes.PROPERTIES[0]
                val name = Name.identifier(TypeUtilities.capitalize(property.getName()))
                val scope = (reflectionTypes.kotlinReflectScope as LazyValue).getValue() as MemberScope
                val contributed = scope.getContributedClassifier(name, NoLookupLocation.FROM_REFLECTION)
                descriptor = if (contributed is ClassDescriptor) contributed else null
                if (descriptor == null) {
                    val classId = ClassId(BuiltinNames.KOTLIN_REFLECT, name)
                    val typeParameterCounts = MiscUtils.singletonList(1)
                    descriptor = reflectionTypes.notFoundClasses.findClass(classId, typeParameterCounts)
                }
            } else {
                descriptor = JavaToKotlinClassMapper.mapJavaToKotlin(
                    fqName, (c.components as JavaResolverComponents).module.builtIns
                )
                if (descriptor != null) {
                    val readOnlyToMutable = JavaToKotlinClassMap.READ_ONLY_TO_MUTABLE
                    if (readOnlyToMutable.containsKey(DescriptorUtils.getFqName(descriptor))) {
                        // The lower bound (flexibility 3) and uses where howThisTypeIsUsed is 1
                        // always take the mutable collection class. Other uses take it only under
                        // the wildcard rule below.
                        if (flexibility != 3 && howThisTypeIsUsed != 1) {
                            // A read-only collection becomes mutable when its last argument is a `? super` wildcard.
                            val lastArgument = javaType.getTypeArguments().lastOrNull() as JavaType?
                            val wildcard = lastArgument as? ReflectJavaWildcardType
                            if (wildcard != null && wildcard.getBound() != null) {
                                val upperBounds = wildcard.reflectType.upperBounds
                                // A `? super X` wildcard reports Object as its first upper bound,
                                // which is how it is told apart from `? extends X` here.
                                if (upperBounds.firstOrNull() == Any::class.java) {
                                    val mutableFqName = readOnlyToMutable[DescriptorUtils.getFqName(descriptor)] as FqName?
                                        ?: throw IllegalArgumentException(
                                            "Given class $descriptor is not a read-only collection"
                                        )
                                    val parameters = BuiltInsLookup.getBuiltIns(descriptor)
                                        .getBuiltInClassByFqName(mutableFqName)
                                        .getTypeConstructor()
                                        .getParameters()
                                    val lastParameter = parameters.lastOrNull() as TypeParameterDescriptor?
                                    if (lastParameter != null) {
                                        val variance = lastParameter.getVariance()
                                        // Even with a `? super` last argument, the mutable class
                                        // is chosen only when that class's last parameter has a
                                        // variance other than 0 or 3.
                                        if (variance != 0 && variance != 3) {
                                            descriptor = JavaToKotlinClassMapper.convertReadOnlyToMutable(descriptor)
                                        }
                                    }
                                }
                            }
                        } else {
                            descriptor = JavaToKotlinClassMapper.convertReadOnlyToMutable(descriptor)
                        }
                    }
                }
            }
            // Classes with no built-in mapping go to the module's class resolver. If that resolver
            // is unset, this throws the same exception as an unset lateinit.
            if (descriptor == null) {
                val holder = (c.components as JavaResolverComponents).classResolverHolder
                val resolver = holder.resolver as a_2?
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property resolver has not been initialized"
                    )
                descriptor = resolver.E(classifier)
            }
            constructor = descriptor?.getTypeConstructor()
                ?: throw UnsupportedOperationException("Type not found: " + javaType.reflectType)
        } else {
            if (classifier !is ReflectJavaTypeParameter) {
                throw IllegalStateException("Unknown classifier kind: $classifier")
            }
            // Type variables resolve through the resolver in second. An unknown one gives a null
            // constructor, so the method returns null and callers fall back to an error type.
            val typeParameter = (second as TypeParameterResolver).resolveTypeParameter(classifier)
            constructor = typeParameter?.getTypeConstructor()
        }
        if (constructor == null) {
            return null
        }
        // The lower bound is never nullable. Otherwise the type is nullable unless it is used for
        // an annotation parameter or howThisTypeIsUsed is 1.
        val isNullable = if (flexibility == 3) {
            false
        } else {
            !isForAnnotationParameter && howThisTypeIsUsed != 1
        }
        // With the same constructor, a non-raw type and a nullable result, the upper bound is just
        // the lower bound made nullable, so the arguments are not resolved a second time.
        if (lowerResult?.getConstructor() == constructor && !javaType.isRaw() && isNullable) {
            return lowerResult!!.makeNullableAsSpecified(true)
        }
        // Arguments are erased for raw types and for a generic class written without arguments.
        // For example, a bare reference to a class with two parameters gets two erased
        // projections.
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
                // A parameter whose bounds recurse through visitedTypeParameters becomes a star
                // projection. Every other parameter gets its erased upper bound, computed lazily
                // through the storage manager.
                val projection = if (TypeUtilities.hasTypeParameterRecursiveBounds(
                        parameter, null, attr.visitedTypeParameters
                    )
                ) {
                    StarProjectionFactory.create(parameter, attr)
                } else {
                    val storageManager = (c.components as JavaResolverComponents).storageManager
                    val computation = ErasedTypeComputation(this, parameter, attr, constructor, javaType)
                    val lazyType = LazyWrappedType(storageManager, computation)
                    ProjectionComputer.computeProjection(
                        parameter,
                        JavaTypeAttributes.copy(attr, 0, javaType.isRaw(), null, null, 59),
                        third as UpperBoundEraser,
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
                val argumentAttr = EntityExtractor.defaultTypeAttributes(2, false, false, null, 7)
                val projection: TypeProjection
                if (argument is ReflectJavaWildcardType) {
                    val bound = argument.getBound()
                    val upperBounds = argument.reflectType.upperBounds
                    // Variance 3 when the wildcard has a real upper bound (`? extends X`), and 2
                    // when its upper bound is Object (`? super X`).
                    val variance = if (upperBounds.firstOrNull() != Any::class.java) 3 else 2
                    // A bound is kept only if the parameter is declared with variance 1 or with
                    // the same variance as the wildcard. A conflicting use-site variance collapses
                    // to a star projection.
                    if (bound != null && (parameter.getVariance() == 1 || variance == parameter.getVariance())) {
                        if (argument.getBound() == null) {
                            throw IllegalArgumentException(
                                "Nullability annotations on unbounded wildcards aren't supported"
                            )
                        }
                        // A nullability annotation written on the wildcard itself is carried over
                        // onto the bound's type.
                        val nullabilityAnnotation = LazyJavaAnnotations(c, argument, false).firstOrNull { annotation ->
                            NullabilityAnnotationNames.NULLABILITY_ANNOTATIONS.any { name ->
                                (annotation as AnnotationDescriptor).getFqName() == name
                            }
                        } as AnnotationDescriptor?
                        var boundType = transformJavaType(
                            bound, EntityExtractor.defaultTypeAttributes(2, false, false, null, 7)
                        )
                        if (nullabilityAnnotation != null) {
                            val annotations = boundType.getAnnotations().plus(nullabilityAnnotation)
                            boundType = TypeUtilities.replaceAnnotations(
                                boundType,
                                if (annotations.isEmpty()) EmptyAnnotations.EMPTY else CompositeAnnotations(0, annotations)
                            )
                        }
                        projection = TypeUtilities.createProjection(boundType, variance, parameter)
                    } else {
                        projection = StarProjectionFactory.create(parameter, argumentAttr)
                    }
                } else {
                    val argumentType = transformJavaType(argument, argumentAttr)
                    projection = TypeProjectionImpl(1, argumentType)
                }
                projections.add(projection)
            }
            arguments = projections.toList()
        } else {
            val projections = ArrayList<TypeProjection>(parameters.size)
            for (item in parameters) {
                val parameter = item as TypeParameterDescriptor
                val errorType = ErrorUtils.createErrorType(
                    ErrorTypeKind.MISSED_TYPE_ARGUMENT_FOR_TYPE_PARAMETER,
                    parameter.getName().asString()
                )
                projections.add(TypeProjectionImpl(1, errorType))
            }
            arguments = projections.toList()
        }
        return KotlinTypeFactory.simpleType(arguments, attributes, constructor, isNullable)
    }

    /**
     * Creates the extractor on first use from the language in first and the country in second.
     * English picks the AU or GB variant, or US for any other country. Any other unsupported
     * language falls back to EN-US and rewrites first and second, so later calls skip that
     * language. Only entities whose type equals requestedType are added: 1 for date and time, 2
     * for generic.
     */
    fun extractEntities(text: String?, date: Date?, requestedType: Int, results: ArrayList<Any?>) {
        if ((first as String).equals("EN", ignoreCase = true) && (third as EntityExtractor?) == null) {
            if ((second as String).equals("AU", ignoreCase = true)) {
                third = EntityExtractor.create("EN-AU", null, null)
            } else if ((second as String).equals("GB", ignoreCase = true)) {
                third = EntityExtractor.create("EN-GB", null, null)
            } else {
                third = EntityExtractor.create("EN-US", null, null)
            }
        } else if ((third as EntityExtractor?) == null) {
            third = EntityExtractor.create(first as String, null, null)
            if (third == null) {
                Log.i("EntityExtractionProvider", (first as String) + " is not supported.")
                third = EntityExtractor.create("EN-US", null, null)
                if (third != null) {
                    Log.i("EntityExtractionProvider", "EntityExtractor for EN-US is created, instaed.")
                    first = "EN"
                    second = "US"
                }
            }
        }
        val extractor = third as EntityExtractor?
        if (extractor == null) {
            Log.i("EntityExtractionProvider", (first as String) + " is not supported.")
        } else {
            val result = extractor.extract(text, date)
            if (result != null) {
                val entities = result.entities as ArrayList<*>
                for (index in entities.indices) {
                    val type = (entities[index] as ExtractedEntity).type
                    if (type == 1 && requestedType == 1) {
                        val entity = entities[index] as DateTimeEntity
                        val startText = entity.startDateText
                        // A 14-zero stamp means no date, so the start or end is left null.
                        val startCalendar = if (startText == "00000000000000") {
                            null
                        } else {
                            DateTimeEntity.parseCalendar(startText)
                        }
                        val startDate = startCalendar?.time
                        val endText = entity.endDateText
                        val endCalendar = if (endText == "00000000000000") {
                            null
                        } else {
                            DateTimeEntity.parseCalendar(endText)
                        }
                        val endDate = endCalendar?.time
                        // The span end is inclusive. For example, an entity with start 3 and end 8
                        // gives (3, 7).
                        val span = Pair(entity.start, entity.end - 1)
                        // A '0' at position 0, 1 or 2 marks the day, time or AM/PM part as missing.
                        val startMissing = EnumSet.allOf(DateTimeField::class.java)
                        startMissing.clear()
                        val startMask = entity.startMask
                        val length = startMask.length
                        val amPm = DateTimeField.AM_PM
                        val time = DateTimeField.TIME
                        val day = DateTimeField.DAY
                        // An empty mask or "111" means no part is missing. For example, "101"
                        // marks only TIME as missing.
                        if (length != 0 && !startMask.equals("111", ignoreCase = true)) {
                            for (position in 0 until startMask.length) {
                                if (startMask.substring(position, position + 1).equals("0", ignoreCase = true)) {
                                    if (position == 0) {
                                        startMissing.add(day)
                                    } else if (position == 1) {
                                        startMissing.add(time)
                                    } else if (position == 2) {
                                        startMissing.add(amPm)
                                    }
                                }
                            }
                        }
                        val endMissing = EnumSet.allOf(DateTimeField::class.java)
                        endMissing.clear()
                        val endMask = entity.endMask
                        if (endMask.length != 0 && !endMask.equals("111", ignoreCase = true)) {
                            for (position in 0 until endMask.length) {
                                if (endMask.substring(position, position + 1).equals("0", ignoreCase = true)) {
                                    if (position == 0) {
                                        endMissing.add(day)
                                    } else if (position == 1) {
                                        endMissing.add(time)
                                    } else if (position == 2) {
                                        endMissing.add(amPm)
                                    }
                                }
                            }
                        }
                        val dateTimeResult = DateTimeResult(1, span, entity.text)
                        dateTimeResult.startDate = startDate
                        dateTimeResult.endDate = endDate
                        dateTimeResult.startMissing = startMissing
                        dateTimeResult.endMissing = endMissing
                        results.add(dateTimeResult)
                    } else if (type == 2 && requestedType == 2) {
                        val entity: ExtractedEntity = entities[index] as GenericEntity
                        val span = Pair(entity.start, entity.end - 1)
                        results.add(EntityResult(2, span, entity.text))
                    }
                }
                return
            }
        }
    }

    /**
     * A resource reference resolves through MiscUtils.getColorStateList. An inline color, or a
     * null from that helper, falls back to the TypedArray's own value.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val attributes = second as TypedArray
        if (attributes.hasValue(index)) {
            val resourceId = attributes.getResourceId(index, 0)
            if (resourceId != 0) {
                val list = MiscUtils.getColorStateList(first as Context, resourceId)
                if (list != null) {
                    return list
                }
            }
        }
        return attributes.getColorStateList(index)
    }

    /**
     * Translator ordinal 0 uses the server language table and returns "" for a language missing
     * from it. Ordinal 2 uses the alternate mapper, and any other ordinal uses the default mapper.
     */
    fun getLocaleCode(language: LanguageId): String? {
        val ordinal = TranslatorSelector.current(first as Context).ordinal
        if (ordinal != 0) {
            if (ordinal != 2) {
                return LanguageCodeMapper.code(language)
            }
            return AlternateLanguageCodeMapper.code(language)
        }
        val serverLanguage = ServerLanguages.INSTANCE.table().find(language)
        return if (serverLanguage != null) serverLanguage.localeCode else ""
    }

    fun getDrawable(index: Int): Drawable? {
        val attributes = second as TypedArray
        if (attributes.hasValue(index)) {
            val resourceId = attributes.getResourceId(index, 0)
            if (resourceId != 0) {
                return SupportUtils.getDrawable(first as Context, resourceId)
            }
        }
        return attributes.getDrawable(index)
    }

    /**
     * Returns null unless the attribute is a resource reference. Lookups on the shared drawable
     * manager are serialized by locking it.
     */
    fun getDrawableIfKnown(index: Int): Drawable? {
        if ((second as TypedArray).hasValue(index)) {
            val resourceId = (second as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val drawableManager = AppCompatDrawableManager.get()
                val context = first as Context
                val drawable = synchronized(drawableManager) {
                    drawableManager.resourceManager.getDrawable(context, resourceId, true)
                }
                return drawable
            }
        }
        return null
    }

    /**
     * Third caches one TypedValue and reuses it across font loads. A restricted context gets null.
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
            ResourcesCompat.loadFont(context, resourceId, typedValue, style, fontCallback, true, false)
        } else {
            null
        }
    }

    fun getLanguageCode(language: LanguageId): String? {
        val ordinal = TranslatorSelector.current(first as Context).ordinal
        if (ordinal != 0) {
            if (ordinal != 2) {
                return LanguageCodeMapper.code(language)
            }
            return AlternateLanguageCodeMapper.code(language)
        }
        val serverLanguage = ServerLanguages.INSTANCE.table().find(language)
        return if (serverLanguage != null) serverLanguage.languageCode else ""
    }

    fun getServerType(feature: ServerFeature): ServerType? {
        // The key is per feature; for example, the feature with ordinal 3 reads "server_type3".
        // With no preferences the result is null.
        val key = "server_type" + feature.ordinal
        return Optional.ofNullable(third as SharedPreferences?)
            .map(ServerTypeReader(feature, key))
            .orElse(null) as ServerType?
    }

    /**
     * The widget's width, height and behaviors are copied into the shared Measure. The measurer
     * runs, and its results are written back to the widget.
     */
    fun measure(measurer: Measurer, widget: ConstraintWidget, measureStrategy: Int): Boolean {
        val behaviors = widget.listDimensionBehaviors
        val horizontalBehavior = behaviors[0]
        val measureSpec = second as Measure
        measureSpec.horizontalBehavior = horizontalBehavior
        measureSpec.verticalBehavior = behaviors[1]
        measureSpec.horizontalDimension = widget.getWidth()
        measureSpec.verticalDimension = widget.getHeight()
        measureSpec.measuredNeedsSolverPass = false
        measureSpec.measureStrategy = measureStrategy
        val horizontalMatchConstraints = measureSpec.horizontalBehavior == 3
        val verticalMatchConstraints = measureSpec.verticalBehavior == 3
        val horizontalUseRatio = horizontalMatchConstraints && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatchConstraints && widget.dimensionRatio > 0.0f
        val matchConstraintDefaults = widget.resolvedMatchConstraintDefault
        // A match-constraint dimension that follows the ratio (default 4) is passed to the
        // measurer as behavior 1.
        if (horizontalUseRatio && matchConstraintDefaults[0] == 4) {
            measureSpec.horizontalBehavior = 1
        }
        if (verticalUseRatio && matchConstraintDefaults[1] == 4) {
            measureSpec.verticalBehavior = 1
        }
        measurer.measure(widget, measureSpec)
        widget.setWidth(measureSpec.measuredWidth)
        widget.setHeight(measureSpec.measuredHeight)
        widget.hasBaseline = measureSpec.measuredHasBaseline
        widget.setBaselineDistance(measureSpec.measuredBaseline)
        // The strategy is reset so the shared Measure does not carry it into the next call.
        measureSpec.measureStrategy = 0
        return measureSpec.measuredNeedsSolverPass
    }

    fun notifyProviders() {
        for (provider in second as CopyOnWriteArrayList<androidx.fragment.app.A_2>) {
            provider.a.s()
        }
    }

    fun recycle() {
        (second as TypedArray).recycle()
    }

    /**
     * Minimum sizes are cleared while the size is set, then restored with negatives clamped to 0;
     * for example, a minimum of -5 is restored as 0. Layout runs on the container held in third.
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
     * Mode 4 initializes analytics. With no saved app version, the current version is stored and
     * initialization runs. With a changed, non-empty version, the version is only stored and
     * initialization is skipped on this run. In every other case initialization runs. Agreements
     * are re-sent afterwards. Every other mode sends the LogEntry in first through the sender in
     * second, and a failure is logged, not thrown.
     */
    override fun run() {
        when (mode) {
            4 -> {
                val manager = third as AnalyticsManager
                if (AnalyticsManager.isReady(manager)) {
                    val context = manager.context as Context
                    val appVersion = AnalyticsPrefs.getAppVersion(context)
                    val savedVersion = MiscUtils.getAnalyticsPreferences(context).getString("appVersionForInit", "")
                    val empty = TextUtils.isEmpty(savedVersion)
                    val config = first as AnalyticsConfig
                    if (empty) {
                        context.getSharedPreferences("SamsungAnalyticsPrefs", 0).edit()
                            .putString("appVersionForInit", appVersion).apply()
                        AnalyticsPrefs.initializeProperties(context, config)
                        AnalyticsPrefs.initializeStatus(context, config)
                    } else if (savedVersion != appVersion && !TextUtils.isEmpty(appVersion)) {
                        context.getSharedPreferences("SamsungAnalyticsPrefs", 0).edit()
                            .putString("appVersionForInit", appVersion).apply()
                    } else {
                        AnalyticsPrefs.initializeProperties(context, config)
                        AnalyticsPrefs.initializeStatus(context, config)
                    }
                    val application = second as AirTranslateApplication
                    val reporter = AgreementReporter(application, config)
                    // Re-send agreements stored before analytics was ready.
                    for (entry in application.getSharedPreferences("SATerms", 0).all.entries) {
                        val key = entry.key
                        // Every value stored in the SATerms preferences must be a Long, or this
                        // cast throws.
                        val timestamp = entry.value as Long
                        SupportUtils.debug("Send previous agreement, timestamp : $timestamp")
                        TaskQueue.getInstance()
                        val callback = AgreementCallback(reporter, key, timestamp)
                        val task = AgreementTask(key, timestamp, callback)
                        TaskQueue.submit(task)
                    }
                }
                return
            }
            else -> {
                try {
                    val sender = second as LogSenderBase
                    val logEntry = first as LogEntry
                    val body = LogUtil.serialize(logEntry.body)
                    val timestamp = logEntry.timestamp
                    val type = logEntry.type
                    (sender as LogSender).send(body, timestamp, type)
                } catch (e: Exception) {
                    SupportUtils.warn("failed to send log" + e.message)
                }
                return
            }
        }
    }

    /**
     * Arrays whose component is a primitive other than void map to the built-in primitive array,
     * keeping both its own annotations and the Java ones. Outside annotation parameters the result
     * is flexible, from non-null to nullable.
     */
    fun transformArrayType(arrayType: ReflectJavaArrayType, attr: JavaTypeAttributes, isVararg: Boolean): UnwrappedType {
        val componentType = arrayType.componentType
        val primitiveComponent = componentType as? ReflectJavaPrimitiveType
        var primitiveType: PrimitiveType? = null
        if (primitiveComponent != null) {
            val reflectType = primitiveComponent.reflectType
            if (reflectType != Void.TYPE) {
                primitiveType = JvmPrimitiveType.get(reflectType.name).getPrimitiveType()
            }
        }
        val c = first as ResolverContext
        val annotations = LazyJavaAnnotations(c, arrayType, true)
        val components = c.components as JavaResolverComponents
        val isForAnnotationParameter = attr.isForAnnotationParameter
        if (primitiveType != null) {
            val arrayKotlinType = components.module.builtIns.getPrimitiveArrayKotlinType(primitiveType)
            val combined = CompositeAnnotations(arrayOf<Annotations>(arrayKotlinType.getAnnotations(), annotations))
            val simpleType = TypeUtilities.replaceAnnotations(arrayKotlinType, combined) as SimpleType
            return if (!isForAnnotationParameter) {
                KotlinTypeFactory.flexibleType(simpleType, simpleType.makeNullableAsSpecified(true))
            } else {
                simpleType
            }
        }
        val componentKotlinType = transformJavaType(
            componentType, EntityExtractor.defaultTypeAttributes(2, isForAnnotationParameter, false, null, 6)
        )
        // In annotation parameters a vararg array uses variance 3 and any other array uses 1.
        // Everywhere else the type is flexible, from a variance 1 array up to a nullable variance
        // 3 array.
        if (isForAnnotationParameter) {
            val variance = if (isVararg) 3 else 1
            return components.module.builtIns.getArrayType(variance, componentKotlinType, annotations)
        }
        return KotlinTypeFactory.flexibleType(
            components.module.builtIns.getArrayType(1, componentKotlinType, annotations),
            components.module.builtIns.getArrayType(3, componentKotlinType, annotations).makeNullableAsSpecified(true)
        )
    }

    /**
     * Maps a Java type to a Kotlin type. void maps to Unit. A null type or an unbounded wildcard
     * gives the default bound. A bounded wildcard maps to its bound. Any other unknown kind
     * throws.
     */
    fun transformJavaType(javaType: JavaType?, attr: JavaTypeAttributes): KotlinType {
        var primitiveType: PrimitiveType? = null
        val c = first as ResolverContext
        val result: KotlinType
        if (javaType is ReflectJavaPrimitiveType) {
            val reflectType = javaType.reflectType
            if (reflectType != Void.TYPE) {
                primitiveType = JvmPrimitiveType.get(reflectType.name).getPrimitiveType()
            }
            result = if (primitiveType != null) {
                (c.components as JavaResolverComponents).module.builtIns.getPrimitiveKotlinType(primitiveType)
            } else {
                (c.components as JavaResolverComponents).module.builtIns.getUnitType()
            }
        } else if (javaType is ReflectJavaClassifierType) {
            val nullableLowerBound = !attr.isForAnnotationParameter && attr.howThisTypeIsUsed != 1
            val isRaw = javaType.isRaw()
            val errorKind = ErrorTypeKind.UNRESOLVED_JAVA_CLASS
            val reflectType = javaType.reflectType
            // A type that is neither raw nor nullable resolves once. Every other type becomes a
            // pair of bounds: lower first with flexibility 3, then upper with flexibility 2, which
            // reuses the lower result. If either bound is null, the result is an unresolved-class
            // error type.
            if (!isRaw && !nullableLowerBound) {
                result = computeSimpleType(javaType, attr, null)
                    ?: ErrorUtils.createErrorType(errorKind, reflectType.toString())
            } else {
                val lower = computeSimpleType(javaType, attr.withFlexibility(3), null)
                if (lower == null) {
                    result = ErrorUtils.createErrorType(errorKind, reflectType.toString())
                } else {
                    val upper = computeSimpleType(javaType, attr.withFlexibility(2), lower)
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
     * Mode 0 names the class of the format in second.
     */
    override fun toString(): String {
        return when (mode) {
            0 -> MultiModeHolder::class.java.simpleName + "(" + (second as DateFormat).javaClass.simpleName + ")"
            else -> super.toString()
        }
    }

    /**
     * Rebuilds the list of widgets that have a match-constraint dimension (behavior 3) and marks
     * the dependency graph for update.
     */
    fun updateHierarchy(container: ConstraintWidgetContainer) {
        val variableDimensionWidgets = first as ArrayList<ConstraintWidget>
        variableDimensionWidgets.clear()
        val size = container.children.size
        for (index in 0 until size) {
            val widget = container.children[index] as ConstraintWidget
            val behaviors = widget.listDimensionBehaviors
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                variableDimensionWidgets.add(widget)
            }
        }
        container.dependencyGraph.needsUpdate = true
    }

    /**
     * Translator ordinal 0 uses ScsTranslator with the stored callback, ordinal 1 uses engine 1,
     * and ordinal 2 uses engine 0. Any other ordinal throws.
     */
    fun updateTranslatorMachine(service: SeldaLinDictionaryService) {
        val machine = TranslatorSelector.current(service)
        TraceLog.info("TranslationController", "updateTranslatorMachine : $machine", null)
        val callback = first as DictionaryCallback
        val ordinal = machine.ordinal
        val translator: TranslatorEngine
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw UnexpectedBranchException(0)
                }
                translator = EngineTranslator(service, 0)
            } else {
                translator = EngineTranslator(service, 1)
            }
        } else {
            translator = ScsTranslator(service, callback)
        }
        second = translator
    }

    /**
     * Mode 20. Allocates the class in second without calling a constructor. Third is only used to
     * name the type in the error.
     */
    override fun construct(): Any? {
        try {
            return (first as InstanceAllocator).newInstance(second as Class<*>?)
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

        @JvmField
        var languageManager: MultiModeHolder? = null

        @JvmField
        var languageTable: HashMap<LanguageId, LanguageEntry>? = null

        /**
         * Creates the language manager on first call and returns the same instance afterwards.
         */
        @JvmStatic
        fun getLanguageManager(context: Context): MultiModeHolder {
            if (languageManager == null) {
                languageManager = MultiModeHolder(context)
            }
            return languageManager!!
        }

        /**
         * A language manager must already exist so the table is loaded. The language must have an
         * entry with a positive string id.
         */
        @JvmStatic
        fun getLocalizedLanguageName(context: Context, language: LanguageId): String {
            val entry = languageTable!![language]
            Assertions.expectNotNull(entry, language.name + " is not exists on language table")
            val hasStringId = entry!!.stringId > 0
            Assertions.expectTrue(language.name + " does not have string id", hasStringId)
            return context.getString(entry.stringId)
        }

        @JvmStatic
        fun isNonSpacingLanguage(language: LanguageId): Boolean {
            val table = languageTable ?: return false
            val entry = table[language]
            if (entry != null) {
                return entry.nonSpacing
            }
            return false
        }

        /**
         * The caller must call recycle() once it has finished reading the attributes.
         */
        @JvmStatic
        fun obtainStyledAttributes(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int): MultiModeHolder {
            return MultiModeHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }
    }
}
