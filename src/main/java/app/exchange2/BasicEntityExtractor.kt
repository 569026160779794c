package app.exchange2

import actions.Request

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.EdgeEffect

import binaryclass.AnnotationArgumentVisitor
import binaryclass.JvmType
import binaryclass.MemberSignature
import binaryclass.TypeMappingMode

import builtins.BuiltinNames
import builtins.BuiltinTypes

import capture.CapturedType
import capture.CapturedTypeConstructorImpl
import capture.CapturingSubstitution

import classmapping.ClassMapper

import collectionhelpers.ArrayHelpers
import collectionhelpers.IterableHelpers
import collectionhelpers.ListHelpers
import collectionhelpers.MapHelpers

import com.samsung.android.intelligence.service.informationextraction.entity.ExtractorCn
import com.samsung.android.intelligence.service.informationextraction.entity.ExtractorEuT
import com.samsung.android.intelligence.service.informationextraction.entity.ExtractorKr
import com.samsung.android.service.airviewdictionary.ui.settings.TranslateSettingsActivity

import compat.Compat

import constants.ClassLiteral

import descriptorimpl.AccessorDescriptor
import descriptorimpl.FunctionDescriptorBase
import descriptorimpl.NamedDescriptor
import descriptorimpl.TypeTable
import descriptorimpl.ValueParameterDescriptorImpl
import descriptorimpl.VariableDescriptorBase

import descriptors.CallableDescriptor
import descriptors.CallableMemberDescriptor
import descriptors.ClassDescriptor
import descriptors.ConstructorDescriptor
import descriptors.Element
import descriptors.TypeParameterDescriptor
import descriptors.ValueHolder

import descriptorutil.DescriptorChecks

import edgeeffect.EdgeEffectDistance
import edgeeffect.EdgeEffectPull

import flatbuffer.MetadataTable

import functions.Transform

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.annotation.Annotation
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import javatypes.TypeSource

import jvmmetadata.JvmExtensions
import jvmmetadata.JvmPropertySignature

import jvmprimitives.JvmPrimitiveType

import jvmsignature.JvmSignatures

import jvmtypes.JvmTypeFactory

import logging.Logger2

import mapping.SharedHelpers

import messages.Messages

import metadata.FunctionProto
import metadata.PropertyProto
import metadata.TypeProto
import metadata.ValueParameterProto

import misc.MiscHelpers

import naming.ClassId
import naming.FqName
import naming.Name

import nativeload.LibraryPaths

import platform.Platform

import protoutil.ProtoUtil

import records.Record

import reflectconst.ConstantTypes

import reflection.ReflectionHelper

import reflectids.ReflectClassIds

import resolver.NameResolver

import storage.StorageManagers

import strings.Strings

import typeattributes.UsageAttributes

import types.IndexedSubstitution
import types.LazyWrappedType
import types.MapTypeSubstitution
import types.TypeAttributes
import types.TypeProjection
import types.TypeProjectionImpl
import types.TypeSubstitution
import types.TypeUtils

import values.LazyValue
import values.ValuePair

abstract class BasicEntityExtractor {

    abstract fun getContext(): Context?

    abstract fun getMaxCount(): Int

    /**
     * Defaults to false, so subclasses must override it to report availability.
     */
    open fun isAvailable(): Boolean {
        return false
    }

    abstract fun queryRecord(
        name: String?,
        birthday: Date?
    ): Record?

    abstract fun close()

    open fun onReset() {}

    abstract fun onKeyEvent(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean

    open fun consumeKeyEvent(keyEvent: KeyEvent?): Boolean {
        return false
    }

    open fun isEnabled(): Boolean {
        return false
    }

    abstract fun setDimmed(shouldDim: Boolean)

    abstract fun setMuted(shouldMute: Boolean)

    open fun isAnimating(): Boolean {
        return false
    }

    abstract fun setSelectable(selectable: Boolean)

    abstract fun isCancelled(): Boolean

    abstract fun setTitleText(charSequence: CharSequence?)

    /**
     * Defaults to no handler.
     */
    open fun createRequestHandler(request: Request?): Element? {
        return null
    }

    abstract fun setActive(active: Boolean)

    companion object {
        const val defaultFlag = 0

        var supportedLanguages: ArrayList<String>? = null

        // Returns the last value reached when stepping from start towards end with the given step.
        fun adjustRangeEnd(
            start: Int,
            end: Int,
            step: Int
        ): Int {
            var last = end
            if (step > 0) {
                if (start < end) {
                    val endRemainder = end % step
                    val endMod = if (endRemainder < 0) endRemainder + step else endRemainder
                    val startRemainder = start % step
                    val difference = (endMod - (if (startRemainder < 0) startRemainder + step else startRemainder)) % step
                    last -= if (difference < 0) difference + step else difference
                }
            } else {
                // In this branch step is not positive, so this test only catches zero.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                if (start > end) {
                    val negativeStep = -step
                    val startRemainder = start % negativeStep
                    val startMod = if (startRemainder < 0) startRemainder + negativeStep else startRemainder
                    val endRemainder = end % negativeStep
                    val difference = (startMod - (if (endRemainder < 0) endRemainder + negativeStep else endRemainder)) % negativeStep
                    last += if (difference < 0) difference + negativeStep else difference
                }
            }
            return last
        }

        fun getLibraryCandidates(): Array<String> {
            val arrayList = ArrayList<String>()
            // The preferred ABI list for abiMode 1 (32-bit) or 2 (64-bit) comes first. The full
            // supported list is appended after it, so earlier candidates win and entries may
            // repeat.
            val mapLibraryName = System.mapLibraryName("SDKRecognitionText")
            val mode = LibraryPaths.abiMode
            if (mode == 1) {
                val abis32 = Build.SUPPORTED_32_BIT_ABIS
                for (abi in abis32) {
                    arrayList.add("lib" + LibraryPaths.separator + abi + LibraryPaths.separator + mapLibraryName)
                }
            } else if (mode == 2) {
                val abis64 = Build.SUPPORTED_64_BIT_ABIS
                for (abi in abis64) {
                    arrayList.add("lib" + LibraryPaths.separator + abi + LibraryPaths.separator + mapLibraryName)
                }
            }
            val abis = Build.SUPPORTED_ABIS
            for (abi in abis) {
                arrayList.add("lib" + LibraryPaths.separator + abi + LibraryPaths.separator + mapLibraryName)
            }
            val array = arrayList.toTypedArray()
            return array
        }

        fun getTAG(tag: String?): String {
            // Any existing prefix is stripped first so it is never doubled. A null tag gives the
            // bare prefix.
            return "ScsApi@" + (tag?.replace("ScsApi@", "") ?: "")
        }

        fun logInfo(
            tag: String?,
            message: String?
        ) {
            Log.i(getTAG(tag), message)
        }

        fun logDebug(
            tag: String?,
            message: String?
        ) {
            Log.d(getTAG(tag), message)
        }

        fun logError(
            tag: String?,
            message: String?
        ) {
            Log.e(getTAG(tag), message)
        }

        fun logWarning(tag: String?, message: String?) {
            Log.w(getTAG(tag), message)
        }

        // Only direct children are deleted, so a child directory with content stays and the final
        // delete fails. Failures are logged, never thrown.
        fun deleteLibDirectory(file: File) {
            try {
                val listFiles = file.listFiles()
                if (listFiles != null) {
                    for (child in listFiles) {
                        if (!child.delete()) {
                            Log.e("a", "Failed to remove " + child.absolutePath)
                        }
                    }
                }
                if (!file.delete()) {
                    Log.w("a", "Failed to remove " + file.absolutePath)
                }
            } catch (e: Exception) {
                Log.e("a", "Failed to remove old libs, ", e)
            }
        }

        fun saveBytesToFile(
            context: Context,
            bytes: ByteArray,
            fileName: String?
        ) {
            var fileOutputStream: FileOutputStream? = null
            try {
                // Mode 0 is MODE_PRIVATE, so an existing file of that name is overwritten. Write
                // errors are only logged, and the caller cannot detect them.
                fileOutputStream = context.openFileOutput(fileName, 0)
                fileOutputStream?.write(bytes)
            } catch (e: IOException) {
                Logger2.error("Connection", e.message, null)
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close()
                    } catch (closeError: IOException) {
                        Logger2.info("Connection", "IOException : $closeError", null)
                    }
                }
            }
        }

        fun readAnnotationArguments(
            visitor: AnnotationArgumentVisitor,
            annotation: Annotation,
            annotationType: Class<*>
        ) {
            // Each declared method of the annotation type is one argument. Arguments whose getter
            // throws IllegalAccessException are skipped, not reported.
            for (method in annotationType.declaredMethods) {
                val invoke: Any = try {
                    method.invoke(annotation)!!
                } catch (unused: IllegalAccessException) {
                    continue
                }
                val name = Name.identifier(method.name)
                val valueClass: Class<*> = invoke.javaClass
                if (valueClass == Class::class.java) {
                    visitor.visitClassLiteral(name, toClassId(invoke as Class<*>))
                } else if (ConstantTypes.types.contains(valueClass)) {
                    visitor.visit(name, invoke)
                } else if (Enum::class.java.isAssignableFrom(valueClass)) {
                    // An enum constant with a body is an anonymous subclass whose isEnum is false,
                    // so its enclosing class names the enum.
                    val enumClass: Class<*> = if (valueClass.isEnum) valueClass else valueClass.enclosingClass
                    visitor.visitEnum(name, ReflectClassIds.classId(enumClass), Name.identifier(
                        (invoke as Enum<*>).name
                    ))
                } else if (Annotation::class.java.isAssignableFrom(valueClass)) {
                    // A runtime annotation instance is a proxy, and its first interface is the
                    // annotation type itself.
                    val annotationClass = ArrayHelpers.first(valueClass.interfaces) as Class<*>
                    val nestedVisitor = visitor.visitAnnotation(ReflectClassIds.classId(annotationClass), name)
                    nestedVisitor?.let {
                        readAnnotationArguments(
                            it,
                            invoke as Annotation,
                            annotationClass
                        )
                    }
                } else {
                    if (!valueClass.isArray) {
                        // Any value that is not a class, constant, enum, annotation or array
                        // aborts the whole read.
                        throw UnsupportedOperationException("Unsupported annotation argument value ($valueClass): $invoke")
                    }
                    val arrayVisitor = visitor.visitArray(name)
                    if (arrayVisitor != null) {
                        val componentType = valueClass.componentType
                        if (componentType.isEnum) {
                            val enumClassId = ReflectClassIds.classId(componentType)
                            for (element in invoke as Array<*>) {
                                arrayVisitor.visitEnum(enumClassId, Name.identifier(
                                    (element as Enum<*>).name
                                ))
                            }
                        } else if (componentType == Class::class.java) {
                            for (element in invoke as Array<*>) {
                                arrayVisitor.visitClassLiteral(
                                    toClassId(
                                        element as Class<*>
                                    )
                                )
                            }
                        } else if (Annotation::class.java.isAssignableFrom(
                                componentType
                            )
                        ) {
                            for (element in invoke as Array<*>) {
                                val nestedVisitor = arrayVisitor.visitAnnotation(ReflectClassIds.classId(componentType))
                                if (nestedVisitor != null) {
                                    readAnnotationArguments(
                                        nestedVisitor,
                                        element as Annotation,
                                        componentType
                                    )
                                }
                            }
                        } else {
                            for (element in invoke as Array<*>) {
                                arrayVisitor.visit(element)
                            }
                        }
                        arrayVisitor.visitEnd()
                    }
                }
            }
            // visitEnd runs once after all arguments. A null nested visitor only skips that
            // argument.
            visitor.visitEnd()
        }

        // Locates the metadata table inside the font file and positions a table reader on it.
        @Throws(IOException::class)
        fun readMetadataSection(mappedBuffer: MappedByteBuffer): MetadataTable {
            // A duplicate lets position and byte order change without moving the caller's buffer,
            // though both still share the same bytes.
            val buffer = mappedBuffer.duplicate()
            buffer.order(ByteOrder.BIG_ENDIAN)
            buffer.position(buffer.position() + 4)
            val tableCount = buffer.short.toInt() and 0xffff
            // A count above 100 is treated as an unreadable file, so a corrupt header never drives
            // a long scan.
            if (tableCount > 100) {
                throw IOException("Cannot read metadata.")
            }
            buffer.position(buffer.position() + 6)
            var metadataOffset: Long = -1
            for (i in 0 until tableCount) {
                val tag = buffer.int
                buffer.position(buffer.position() + 4)
                val offset = buffer.int.toLong() and 0xffffffffL
                buffer.position(buffer.position() + 4)
                // The table directory starts 12 bytes into the file: 4 skipped bytes, an unsigned
                // 16-bit table count, then 6 skipped bytes. Each record is 16 bytes: tag, 4
                // skipped, unsigned offset, 4 skipped.
                if (1835365473 == tag) {
                    metadataOffset = offset
                    break
                }
            }
            if (metadataOffset != -1L) {
                // The offset is absolute, so this moves to exactly metadataOffset whatever record
                // the loop stopped on.
                buffer.position(buffer.position() + (metadataOffset - buffer.position()).toInt())
                // Inside the metadata block, 12 bytes come before the unsigned entry count. Each
                // entry is 12 bytes: tag, data offset relative to the block, and one ignored int.
                buffer.position(buffer.position() + 12)
                val entryCount = buffer.int.toLong() and 0xffffffffL
                var index = 0
                while (index < entryCount) {
                    val tag = buffer.int
                    val dataOffset = buffer.int.toLong() and 0xffffffffL
                    buffer.int
                    if (1164798569 != tag && 1701669481 != tag) {
                        index++
                        continue
                    }
                    buffer.position((dataOffset + metadataOffset).toInt())
                    val table = MetadataTable()
                    // The located data is read little-endian from here on, and the buffer handed
                    // to the table keeps that order.
                    buffer.order(ByteOrder.LITTLE_ENDIAN)
                    val rootOffset = buffer.getInt(buffer.position())
                    val tablePosition = buffer.position() + rootOffset
                    table.buffer = buffer
                    table.tablePosition = tablePosition
                    // The root table holds a signed offset back to its vtable, so the vtable sits
                    // at tablePosition minus that int.
                    table.vtableStart = tablePosition - buffer.getInt(tablePosition)
                    table.vtableSize = (table.buffer as ByteBuffer).getShort(table.vtableStart).toInt()
                    return table
                }
            }
            // Reached when the tag is absent from the directory or no block entry has either
            // accepted tag.
            throw IOException("Cannot read metadata.")
        }

        fun getPropertyMethodSignature(
            proto: PropertyProto,
            nameResolver: NameResolver,
            typeTable: TypeTable,
            forField: Boolean,
            forSyntheticMethod: Boolean,
            requireFieldFlag: Boolean
        ): MemberSignature? {
            val propertySignature = JvmExtensions.propertySignature
            // Without the JVM property signature extension there is nothing to build, whatever the
            // flags.
            val signature = ProtoUtil.getExtensionOrNull(proto, propertySignature) as JvmPropertySignature?
                ?: return null
            // forField wins over forSyntheticMethod. A synthetic method also requires bit 2 of the
            // signature's bitField.
            if (forField) {
                val fieldSignature = JvmSignatures.fieldSignatureOf(
                    proto,
                    nameResolver,
                    typeTable,
                    requireFieldFlag
                )
                return if (fieldSignature == null) null else Compat.toMemberSignature(fieldSignature)
            } else if (!forSyntheticMethod || (signature.bitField and 2) != 2) {
                return null
            } else {
                val syntheticMethod = signature.syntheticMethod
                // The signature is the method name directly followed by its descriptor.
                return MemberSignature(nameResolver.getString(syntheticMethod.nameId) + nameResolver.getString(syntheticMethod.descId))
            }
        }

        fun getPropertyMethodSignatureWithDefaults(
            proto: PropertyProto,
            nameResolver: NameResolver,
            typeTable: TypeTable,
            forField: Boolean,
            forSyntheticMethod: Boolean,
            defaultsMask: Int
        ): MemberSignature? {
            // Bit 8 of defaultsMask forces forField off, and bit 16 forces forSyntheticMethod off.
            // A field flag is always required.
            return getPropertyMethodSignature(
                proto,
                nameResolver,
                typeTable,
                if ((defaultsMask and 8) != 0) false else forField,
                if ((defaultsMask and 16) != 0) false else forSyntheticMethod,
                true
            )
        }

        // Strips the prefix from an accessor-style name and optionally decapitalizes the rest.
        fun convertMappedName(
            name: Name,
            prefix: String,
            replacement: String?,
            defaultsMask: Int
        ): Name? {
            // Bit 4 of defaultsMask turns on decapitalizing, and bit 8 drops the replacement
            // prefix.
            val decapitalize = (defaultsMask and 4) != 0
            val newPrefix = if ((defaultsMask and 8) != 0) null else replacement
            if (!name.isSpecial) {
                val identifier = name.identifierText()
                if (Strings.startsWith(identifier, prefix) && identifier.length != prefix.length) {
                    val charAt = identifier[prefix.length]
                    // The character after the prefix must not be a lowercase ASCII letter ('{'
                    // follows 'z'). So "getFoo" matches the prefix "get" but "getter" does not.
                    if ('a' > charAt || charAt >= '{') {
                        if (newPrefix != null) {
                            // With a replacement, only the prefix is swapped: "getFoo" with "set"
                            // becomes "setFoo", with no decapitalizing.
                            return Name.identifier(newPrefix + Strings.removePrefix(identifier, prefix))
                        }
                        if (!decapitalize) {
                            // Without a replacement or decapitalizing, a matching name comes back
                            // as it is, not stripped.
                            return name
                        }
                        var suffix = Strings.removePrefix(identifier, prefix)
                        if (suffix.length != 0 && MiscHelpers.isUpperCaseAt(0, suffix)) {
                            if (suffix.length != 1 && MiscHelpers.isUpperCaseAt(1, suffix)) {
                                var firstLowerIndex: Int? = null
                                for (index in 0..suffix.length - 1) {
                                    if (!MiscHelpers.isUpperCaseAt(index, suffix)) {
                                        firstLowerIndex = index
                                        break
                                    }
                                }
                                if (firstLowerIndex != null) {
                                    // A leading uppercase run is lowercased except for its last
                                    // letter, which starts the next word: "URLValue" gives
                                    // "urlValue". A suffix that is all uppercase, like "URL",
                                    // becomes "url".
                                    val end = firstLowerIndex - 1
                                    val head = suffix.substring(0, end)
                                    val tail = suffix.substring(end)
                                    suffix = MiscHelpers.lowercaseAscii(head) + tail
                                } else {
                                    suffix = MiscHelpers.lowercaseAscii(suffix)
                                }
                            } else if (suffix.length != 0) {
                                val first = suffix[0]
                                // Only ASCII 'A' to 'Z' is lowered ('[' follows 'Z'), so "Foo"
                                // gives "foo".
                                if ('A' <= first && first < '[') {
                                    suffix = Character.toLowerCase(first) + suffix.substring(1)
                                }
                            }
                        }
                        if (Name.isValidIdentifier(suffix)) {
                            return Name.identifier(suffix)
                        }
                    }
                }
            }
            // Null covers special names, a name equal to the prefix or lacking it, and a result
            // that is not a valid identifier.
            return null
        }

        fun getSettingsRatio(
            translateSettingsActivity: TranslateSettingsActivity,
            resId: Int,
            mode: Int
        ): Float {
            val typedValue = TypedValue()
            translateSettingsActivity.resources.getValue(resId, typedValue, true)
            var float = typedValue.float
            val configuration = translateSettingsActivity.resources.configuration
            // Compact layouts keep the resource value as it is. That means a smallest width of
            // 411dp or less or a height under 411dp, while the width stays under 960dp.
            if ((configuration.smallestScreenWidthDp <= 411 || configuration.screenHeightDp < 411) && configuration.screenWidthDp < 960) {
                return float
            }
            val resources = translateSettingsActivity.resources
            val screenWidthDp = resources.configuration.screenWidthDp
            val dimension =
                resources.getDimension(2131166617) / resources.displayMetrics.density
            if (screenWidthDp in 589..959) {
                if (mode == 1) {
                    // Mode 1 and twice mode 2 add up to 1. For d = 20dp and w = 800dp, mode 1
                    // gives 0.91 and mode 2 gives 0.045.
                    float = (((dimension / screenWidthDp) * 2.0f) + 0.86f)
                } else if (mode != 2) {
                    return float
                } else {
                    float = (0.13999999f - ((dimension / screenWidthDp) * 2.0f)) / 2.0f
                }
            } else if (screenWidthDp < 960) {
                return float
            } else {
                // From 960dp up, every mode except 2 gets f. For d = 20dp and w = 1000dp, f is
                // 0.88 and mode 2 gets (1 - 0.88) / 2 = 0.06.
                val f = ((dimension * 2.0f) + 840.0f) / screenWidthDp
                if (mode != 2) {
                    float = f
                } else {
                    float = (1.0f - f) / 2.0f
                }
            }
            return float
        }

        fun listSupportedLanguages(rscPath: String?): ArrayList<String> {
            val arrayList = ArrayList<String>()
            val file = File("$rscPath/tie_res_eut")
            if (!file.exists() || !file.isDirectory) {
                Log.i(
                    "BasicEntityExtractor",
                    "[getSupportedLanguages() failed] No resource directory in input rscPath \"$rscPath\""
                )
                return arrayList
            }
            val listFiles = file.listFiles()!!
            for (child in listFiles) {
                val name = child.name
                // Names look like "rules-<lang>...txt". Six leading and four trailing characters
                // are cut, so "rules-EN.txt" yields "EN". Length over 10 ensures at least one
                // character is left.
                if (name.length > 10 && name.startsWith("rules-") && name.contains(".txt")) {
                    val substring = name.substring(6, name.length - 4)
                    if (!arrayList.contains(substring)) {
                        arrayList.add(substring)
                    }
                }
            }
            return arrayList
        }

        fun createExtractor(
            language: String?,
            libPath: String?,
            rscPath: String?
        ): BasicEntityExtractor? {
            Log.i(
                "BasicEntityExtractor",
                "[createExtractor called] with language : $language, libPath : $libPath, rscPath : $rscPath"
            )
            if (language == null || libPath == null || rscPath == null) {
                Log.i(
                    "BasicEntityExtractor",
                    "[createExtractor fail] one or more of the parameters is null. Return null for createExtractor"
                )
                return null
            }
            // This replaces the shared supportedLanguages on every call, including calls that end
            // up returning null.
            supportedLanguages = listSupportedLanguages(rscPath)
            val uppercase = language.uppercase(Locale.getDefault())
            val languages = supportedLanguages
            if (languages != null && languages.contains(uppercase)) {
                // Korean and Chinese load their native library first. A load failure throws
                // UnsatisfiedLinkError out of this method. Both keep an ExtractorEuT for the same
                // language as fallback.
                if (uppercase.compareTo("KO") == 0) {
                    val extractorKr = ExtractorKr()
                    extractorKr.resourceDir = null
                    Log.i("ExtractorKr", "ExtractorKr contructor started")
                    System.loadLibrary("ExtractorKr")
                    extractorKr.resourceDir = rscPath
                    extractorKr.fallbackExtractor = ExtractorEuT(uppercase, rscPath)
                    Log.i("ExtractorKr", "ExtractorKr contructor ended")
                    return extractorKr
                }
                if (uppercase.compareTo("ZH") == 0) {
                    val extractorCn = ExtractorCn()
                    extractorCn.resourceDir = null
                    Log.i("ExtractorCn", "ExtractorCn contructor started")
                    System.loadLibrary("ExtractorCn")
                    extractorCn.resourceDir = rscPath
                    extractorCn.fallbackExtractor = ExtractorEuT(uppercase, rscPath)
                    Log.i("ExtractorCn", "ExtractorCn contructor ended")
                    return extractorCn
                }
                return ExtractorEuT(uppercase, rscPath)
            }
            Log.i("BasicEntityExtractor", "[createExtractor fail] $uppercase is not supported langauges.")
            return null
        }

        fun getFieldSignature(member: CallableMemberDescriptor): String? {
            // Null for hidden members, members not declared directly in a class, classes with
            // special names, or originals that are not FunctionDescriptorBase.
            if (DescriptorChecks.isHidden(member)) {
                return null
            }
            val container = member.containingDeclaration() as? ClassDescriptor
            if (container == null) {
                return null
            }
            if (container.name.isSpecial) {
                return null
            }
            val original = member.original() as? FunctionDescriptorBase
            if (original == null) {
                return null
            }
            // Mask 3 renders both the name and the return type.
            return ProtoUtil.signature(container, renderSignature(original, 3))
        }

        fun getValueParameterType(
            parameter: ValueParameterProto,
            typeTable: TypeTable
        ): TypeProto {
            val flags = parameter.flags
            // An inline type (flag 4) is preferred over a type-table id (flag 8). With neither set
            // the proto is malformed.
            if ((flags and 4) == 4) {
                return parameter.type
            } else if ((flags and 8) == 8) {
                return typeTable.get(parameter.typeId)
            } else {
                throw IllegalStateException("No type in ProtoBuf.ValueParameter")
            }
        }

        fun getFunctionReturnType(
            function: FunctionProto,
            typeTable: TypeTable
        ): TypeProto {
            val flags = function.flags
            // Inline return type is flag 8, type-table id flag 16, checked in that order.
            if ((flags and 8) == 8) {
                return function.returnType
            } else if ((flags and 16) == 16) {
                return typeTable.get(function.returnTypeId)
            } else {
                throw IllegalStateException("No returnType in ProtoBuf.Function")
            }
        }

        fun getPropertyReturnType(
            property: PropertyProto,
            typeTable: TypeTable
        ): TypeProto {
            val flags = property.flags
            if ((flags and 8) == 8) {
                return property.returnType
            } else if ((flags and 16) == 16) {
                return typeTable.get(property.returnTypeId)
            } else {
                throw IllegalStateException("No returnType in ProtoBuf.Property")
            }
        }

        fun getReceiverType(
            function: FunctionProto,
            typeTable: TypeTable
        ): TypeProto? {
            if (function.hasReceiverType()) {
                return function.receiverType
            }
            // Null means the function has no receiver, whether inline or in the type table.
            if ((function.flags and 64) == 64) {
                return typeTable.get(function.receiverTypeId)
            }
            return null
        }

        fun isFromSource(event: MotionEvent, source: Int): Boolean {
            // All bits of source must be present, not just one of them.
            return (event.source and source) == source
        }

        fun requireThemeAttribute(attr: Int, context: Context, componentName: String?): TypedValue {
            val typedValue: TypedValue? = resolveThemeAttribute(context, attr)
            if (typedValue != null) {
                return typedValue
            }
            throw IllegalArgumentException(
                String.format(
                    "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                    componentName,
                    context.resources.getResourceName(attr)
                )
            )
        }

        fun hasNullResult(holder: ValueHolder): Boolean {
            return holder.value() == null
        }

        fun isPopOver(configuration: Configuration): Boolean {
            return configuration.semIsPopOver()
        }

        fun onPullEdgeDistance(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            return if (Compat.hasEdgeEffectDistance()) {
                EdgeEffectDistance.onPullDistance(edgeEffect, deltaDistance, displacement)
            } else {
                // Without the distance API the pull is still applied, and the whole delta is
                // reported as consumed.
                EdgeEffectPull.onPull(edgeEffect, deltaDistance, displacement)
                deltaDistance
            }
        }

        fun getEdgeDistance(edgeEffect: EdgeEffect): Float {
            if (Compat.hasEdgeEffectDistance()) {
                return EdgeEffectDistance.getDistance(edgeEffect)
            }
            // Zero when the platform cannot report the distance.
            return 0.0f
        }

        fun resolveThemeAttribute(context: Context, attr: Int): TypedValue? {
            val typedValue = TypedValue()
            // resolveRefs is true, so attribute references are followed to their final value.
            if (context.theme.resolveAttribute(attr, typedValue, true)) {
                return typedValue
            }
            return null
        }

        fun getBooleanThemeAttribute(context: Context, attr: Int, defaultValue: Boolean): Boolean {
            val resolved = resolveThemeAttribute(context, attr)
            // Type 18 is TypedValue.TYPE_INT_BOOLEAN. Any other type, or an unset attribute,
            // yields defaultValue.
            return if (resolved != null && resolved.type == 18) {
                resolved.data != 0
            } else defaultValue
        }

        fun resolveExpandedType(
            type: TypeProto,
            typeTable: TypeTable
        ): TypeProto? {
            val flags = type.flags
            // Flag 256 marks an inline expanded type and 512 a type-table id. Null means there is
            // none.
            if ((flags and 256) == 256) {
                return type.linkedType
            }
            if ((flags and 512) == 512) {
                return typeTable.get(type.linkedTypeId)
            }
            return null
        }

        fun clampInt(value: Int, min: Int, max: Int): Int {
            // min is tested first, so when min > max a value below min returns min.
            if (value < min) {
                return min
            }
            return if (value > max) max else value
        }

        fun clampFloat(value: Float, min: Float, max: Float): Float {
            if (value < min) {
                return min
            }
            return if (value > max) max else value
        }

        fun toClassId(clazz: Class<*>): ClassLiteral {
            var arrayNestedness = 0
            var currentClass = clazz
            // Example: int[][] has nestedness 2. The innermost level is absorbed into the
            // primitive array type, giving IntArray with nestedness 1.
            while (currentClass.isArray) {
                arrayNestedness++
                currentClass = currentClass.componentType
            }
            if (currentClass.isPrimitive) {
                // void maps to Unit, keeping any array depth.
                if (currentClass == Void.TYPE) {
                    return ClassLiteral(ClassId.fromFqName(BuiltinNames.unit.toFqName()), arrayNestedness)
                }
                val primitiveType = JvmPrimitiveType.get(currentClass.name).primitiveType()
                if (arrayNestedness > 0) {
                    return ClassLiteral(
                        ClassId.fromFqName((primitiveType.arrayTypeName as LazyValue).value as FqName),
                        arrayNestedness - 1
                    )
                }
                return ClassLiteral(
                    ClassId.fromFqName((primitiveType.typeName as LazyValue).value as FqName),
                    arrayNestedness
                )
            }
            val classId = ReflectClassIds.classId(currentClass)
            // Java classes with a Kotlin counterpart are reported under the Kotlin id, and all
            // others under their own.
            val mappedClassId = ClassMapper.javaToKotlinMap.get(classId.fqName().unsafe()) as ClassId?
            return ClassLiteral(
                mappedClassId ?: classId,
                arrayNestedness
            )
        }

        fun renderSignature(
            callable: CallableDescriptor,
            mask: Int
        ): String {
            // Bit 1 adds the return type and bit 2 the name. The extension receiver is rendered
            // before the value parameters.
            val includeReturnType = (mask and 1) != 0
            val includeName = (mask and 2) != 0
            val sb = StringBuilder()
            if (includeName) {
                val name = if (callable is ConstructorDescriptor) {
                    "<init>"
                } else {
                    (callable as NamedDescriptor).name.asString()
                }
                sb.append(name)
            }
            sb.append("(")
            val receiver = callable.extensionReceiver()
            val factory = JvmTypeFactory.instance
            if (receiver != null) {
                sb.append(SharedHelpers.mapType(receiver.type, TypeMappingMode.defaultMode, factory) as JvmType)
            }
            for (parameter in callable.valueParameters() as List<ValueParameterDescriptorImpl>) {
                val parameterType = (parameter as VariableDescriptorBase).type
                sb.append(SharedHelpers.mapType(parameterType, TypeMappingMode.defaultMode, factory) as JvmType)
            }
            sb.append(")")
            if (includeReturnType) {
                if (callable !is ConstructorDescriptor) {
                    val returnType = callable.returnType()!!
                    if (BuiltinTypes.isOfClass(returnType, BuiltinNames.unit)) {
                        // A non-null Unit return renders as "V" except on accessors. A nullable
                        // Unit, or Unit on an accessor, is mapped like any other type.
                        if (!TypeUtils.isNullable(callable.returnType()!!) && callable !is AccessorDescriptor) {
                            sb.append("V")
                        } else {
                            sb.append(SharedHelpers.mapType(callable.returnType()!!, TypeMappingMode.defaultMode, factory) as JvmType)
                        }
                    } else {
                        sb.append(SharedHelpers.mapType(callable.returnType()!!, TypeMappingMode.defaultMode, factory) as JvmType)
                    }
                } else {
                    // Constructors are named "<init>" and always render a "V" return.
                    sb.append("V")
                }
            }
            return sb.toString()
        }

        fun sha256Hex(data: String?): String? {
            if (data == null) return null
            return try {
                val digest = MessageDigest.getInstance("SHA-256")
                digest.update(data.toByteArray(StandardCharsets.UTF_8))
                val hashBytes = digest.digest()
                // BigInteger drops leading zero bytes and signum 1 keeps it positive, so %064x
                // pads back to the full 64 hex digits.
                String.format(Locale.US, "%064x", BigInteger(1, hashBytes))
            } catch (e: NoSuchAlgorithmException) {
                SharedHelpers.logError("failed to hash : " + e.message)
                null
            }
        }

        fun <T> clearRange(array: Array<T?>, fromIndex: Int, toIndex: Int) {
            // toIndex is exclusive, and there is no bounds check here.
            for (index in fromIndex until toIndex) {
                array[index] = null
            }
        }

        fun getStylusDefaultIconType(): Int {
            // The constant is read reflectively. If the method is absent or returns a non-Int, the
            // fixed fallback is used.
            val invoke: Any? = ReflectionHelper.findMethod(
                "android.view.PointerIcon",
                "hidden_SEM_TYPE_STYLUS_DEFAULT"
            )?.let {
                ReflectionHelper.invoke(
                    null,
                    it
                )
            }
            return if (invoke is Int) {
                invoke
            } else 1
        }

        fun getStylusPenSelectIconType(): Int {
            val invoke: Any? = ReflectionHelper.findMethod(
                "android.view.PointerIcon",
                "hidden_SEM_TYPE_STYLUS_PEN_SELECT"
            )?.let {
                ReflectionHelper.invoke(
                    null,
                    it
                )
            }
            return if (invoke is Int) {
                invoke
            } else 21
        }

        fun getStylusScrollDownIconType(): Int {
            val invoke: Any? = ReflectionHelper.findMethod(
                "android.view.PointerIcon",
                "hidden_SEM_TYPE_STYLUS_SCROLL_DOWN"
            )?.let {
                ReflectionHelper.invoke(
                    null,
                    it
                )
            }
            return if (invoke is Int) {
                invoke
            } else 15
        }

        fun getStylusScrollUpIconType(): Int {
            val invoke: Any? = ReflectionHelper.findMethod(
                "android.view.PointerIcon",
                "hidden_SEM_TYPE_STYLUS_SCROLL_UP"
            )?.let {
                ReflectionHelper.invoke(
                    null,
                    it
                )
            }
            return if (invoke is Int) {
                invoke
            } else 11
        }

        fun addSuppressedException(throwable: Throwable, exception: Throwable) {
            // A throwable cannot suppress itself, and Throwable.addSuppressed throws
            // IllegalArgumentException when asked to.
            if (throwable !== exception) {
                Platform.current.addSuppressed(throwable, exception)
            }
        }

        @Throws(IOException::class)
        fun appendValue(sb: StringBuilder, obj: Any?, transform: Transform?) {
            // A transform is applied even to null values. Chars are appended as a character, not
            // via toString.
            if (transform != null) {
                sb.append(transform.apply(obj) as CharSequence?)
            } else if (obj == null || obj is CharSequence) {
                sb.append(obj as CharSequence?)
            } else if (obj is Char) {
                sb.append(obj)
            } else {
                sb.append(obj.toString())
            }
        }

        fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
            // Bounds are checked before order, so (5, 3, 2) throws IndexOutOfBoundsException.
            // fromIndex == toIndex is an allowed empty range.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            } else if (fromIndex > toIndex) {
                throw IllegalArgumentException(Messages.concat(fromIndex, toIndex, "fromIndex: ", " > toIndex: "))
            }
        }

        @Throws(IOException::class)
        fun downloadFile(context: Context, url: String, fileName: String): String? {
            val httpURLConnection = URL(url).openConnection() as HttpURLConnection
            httpURLConnection.connectTimeout = 6000
            httpURLConnection.requestMethod = "GET"
            // Only HTTP 200 counts as success, and other codes return null. The body is saved to a
            // private file and also returned as UTF-8 text. A failed save is only logged, so the
            // text is still returned.
            if (httpURLConnection.responseCode == 200) {
                Logger2.info("Connection", "connection successful", null)
                httpURLConnection.inputStream.use { inputStream ->
                    val buffer = ByteArray(100000)
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    while (true) {
                        val read = inputStream.read(buffer)
                        if (read != -1) {
                            byteArrayOutputStream.write(buffer, 0, read)
                        } else {
                            inputStream.close()
                            byteArrayOutputStream.close()
                            val byteArray = byteArrayOutputStream.toByteArray()
                            saveBytesToFile(context, byteArray, fileName)
                            return String(byteArray, StandardCharsets.UTF_8)
                        }
                    }
                }
            }
            return null
        }

        fun createOptions(
            kind: Int,
            addUVFlag: Boolean,
            useDACProcessingFlag: Boolean,
            source: TypeSource?,
            defaultsMask: Int
        ): UsageAttributes {
            // Bits 1, 2 and 4 of defaultsMask reset addUV, useDACProcessing and the source to
            // their defaults.
            val addUV = if ((defaultsMask and 1) != 0) false else addUVFlag
            val useDACProcessing = if ((defaultsMask and 2) != 0) false else useDACProcessingFlag
            val outputLanguage = if ((defaultsMask and 4) != 0) null else source

            val mappedOptions = if (outputLanguage != null) ProtoUtil.toSet(outputLanguage) else null

            return UsageAttributes(kind, useDACProcessing, addUV, mappedOptions, 34)
        }

        fun createTypeSubstitutor(
            from: ClassDescriptor,
            to: ClassDescriptor
        ): MapTypeSubstitution {
            // These two size results are discarded.
            from.declaredTypeParameters().size
            to.declaredTypeParameters().size
            val fromParameters = from.declaredTypeParameters()
            val constructors = ArrayList<Any?>(IterableHelpers.sizeOrDefault(fromParameters))
            for (parameter in fromParameters as Iterable<TypeParameterDescriptor>) {
                constructors.add(parameter.typeConstructor())
            }
            val toParameters = to.declaredTypeParameters()
            val projections = ArrayList<Any?>(IterableHelpers.sizeOrDefault(toParameters))
            for (parameter in toParameters as Iterable<TypeParameterDescriptor>) {
                val defaultType = parameter.defaultType()
                projections.add(MiscHelpers.asTypeProjection(defaultType))
            }
            // Parameters are paired by position, and zip stops at the shorter list, so extra
            // parameters on either side are dropped.
            val map = MapHelpers.toMap(ListHelpers.zip(constructors, projections))
            return MapTypeSubstitution(map, false)
        }

        fun buildSubstitutorWithDefaults(
            substitution: TypeSubstitution
        ): TypeSubstitution {
            return if (substitution is IndexedSubstitution) {
                val arguments = substitution.arguments
                val parameters = substitution.parameters

                // Only as many arguments as there are parameters, or the reverse, are wrapped, and
                // any extra ones are left out.
                val min = Math.min(arguments.size, parameters.size)
                val paired = ArrayList<ValuePair>(min)
                for (i in 0 until min) {
                    paired.add(ValuePair(arguments[i], parameters[i]))
                }
                val wrapped = ArrayList<TypeProjection>(IterableHelpers.sizeOrDefault(paired))
                for (pair in paired) {
                    wrapped.add(lazyWrapType(pair.first as TypeProjection, pair.second as TypeParameterDescriptor?))
                }
                val newArguments = wrapped.toTypedArray()

                IndexedSubstitution(parameters, newArguments, true)
            } else {
                CapturingSubstitution(substitution, true)
            }
        }

        /**
         * Keeps the projection when it matches the parameter's variance, otherwise wraps it in a captured type.
         */
        fun lazyWrapType(
            projection: TypeProjection,
            parameter: TypeParameterDescriptor?
        ): TypeProjection {
            // A null parameter or a kind 1 projection passes through unchanged.
            if (parameter == null || projection.projectionKind() == 1) return projection

            if (parameter.variance() == projection.projectionKind()) {
                // A star projection is rebuilt lazily with kind 1, so its type is resolved only on
                // first use.
                return if (projection.isStarProjection()) {
                    TypeProjectionImpl(
                        1,
                        LazyWrappedType(StorageManagers.noLocks) { projection.type() }
                    )
                } else {
                    TypeProjectionImpl(projection.type())
                }
            }
            // When the variances differ, the projection is captured rather than kept.
            val constructor = CapturedTypeConstructorImpl(projection)
            val attributes = TypeAttributes.empty
            return TypeProjectionImpl(
                1,
                CapturedType(projection, constructor, false, attributes)
            )
        }
    }
}
