/*
 * Gathers helpers for reading Kotlin metadata and reflection data, plus small platform
 * compatibility checks. Annotation instances are walked by reflection into a visitor, with Class
 * values, enums, nested annotations and arrays each reported in their own form, and toClassId
 * turns runtime classes into class literals. Proto readers take a type either inline or from a
 * TypeTable according to flag bits, and field and method signatures are rendered as JVM descriptor
 * strings. A font buffer is searched for a tagged metadata block and a table reader is placed on
 * it. Further functions wrap edge-effect pulls, read stylus icon constants reflectively and build
 * type substitutions that capture projections whose variance does not match.
 */
package app.exchange2

// Library code kept beside BasicEntityExtractor's companion: kotlin-reflect (annotation/metadata
// readers, JVM signatures, type substitution), emoji2 (font metadata table) and SESL (stylus pointer
// icons, edge-effect distance). Nothing in the app calls it. It is not compiled (excluded in
// pom.xml), as it does not build against the served libraries' public API.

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
import descriptors.TypeParameterDescriptor
import descriptors.ValueHolder
import descriptorutil.DescriptorChecks
import edgeeffect.EdgeEffectDistance
import edgeeffect.EdgeEffectPull
import flatbuffer.MetadataTable
import java.lang.annotation.Annotation
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import javatypes.TypeSource
import jvmmetadata.JvmExtensions
import jvmmetadata.JvmPropertySignature
import jvmprimitives.JvmPrimitiveType
import jvmsignature.JvmSignatures
import jvmtypes.JvmTypeFactory
import mapping.SharedHelpers
import metadata.FunctionProto
import metadata.PropertyProto
import metadata.TypeProto
import metadata.ValueParameterProto
import misc.MiscHelpers
import naming.ClassId
import naming.FqName
import naming.Name
import protoutil.ProtoUtil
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

/**
 * Holds only functions and no fields, so every result depends on the arguments and the helper
 * objects called.
 */
internal object BasicEntityExtractorLibrary {
        /**
         * Feeds one annotation instance into a visitor argument by argument, recursing for nested
         * annotations so that each nested visitor gets its own visitEnd.
         */
        fun readAnnotationArguments(
            visitor: AnnotationArgumentVisitor,
            annotation: Annotation,
            annotationType: Class<*>
        ) {
            // Each declared method of the annotation type is one argument. Arguments whose getter
            // throws IllegalAccessException are skipped, not reported.
            for (method in annotationType.declaredMethods) {
                val invoke: Any = try {
                    // Java annotation members cannot hold null, so for a real annotation instance
                    // the !! never fails.
                    method.invoke(annotation)!!
                } catch (unused: IllegalAccessException) {
                    continue
                }
                val name = Name.identifier(method.name)
                val valueClass: Class<*> = invoke.javaClass
                // Class values are checked first and turned into class literals through toClassId,
                // which maps primitives, arrays and Java types to Kotlin ids.
                if (valueClass == Class::class.java) {
                    visitor.visitClassLiteral(name, toClassId(invoke as Class<*>))
                } else if (ConstantTypes.types.contains(valueClass)) {
                    // The check is by exact runtime class, so only a value whose class is listed
                    // in ConstantTypes.types passes as a plain constant.
                    visitor.visit(name, invoke)
                } else if (Enum::class.java.isAssignableFrom(valueClass)) {
                    // An enum constant with a body is an anonymous subclass whose isEnum is false,
                    // so its enclosing class names the enum.
                    val enumClass: Class<*> = if (valueClass.isEnum) valueClass else valueClass.enclosingClass
                    // Enum arguments are reported by the enum's class id and the constant's name,
                    // not its ordinal.
                    visitor.visitEnum(name, ReflectClassIds.classId(enumClass), Name.identifier(
                        (invoke as Enum<*>).name
                    ))
                } else if (Annotation::class.java.isAssignableFrom(valueClass)) {
                    // A runtime annotation instance is a proxy, and its first interface is the
                    // annotation type itself.
                    val annotationClass = ArrayHelpers.first(valueClass.interfaces) as Class<*>
                    val nestedVisitor = visitor.visitAnnotation(ReflectClassIds.classId(annotationClass), name)
                    nestedVisitor?.let {
                        // The recursion passes the annotation type found above, so the nested call
                        // reads that type's declared methods as its arguments.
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
                    // A null array visitor skips the whole array, including its visitEnd.
                    val arrayVisitor = visitor.visitArray(name)
                    if (arrayVisitor != null) {
                        val componentType = valueClass.componentType
                        // The component type decides how every element is reported, since all
                        // elements of one array share that type.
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
                                // For annotation arrays, each element asks for its own nested
                                // visitor by the component type's id, with no argument name.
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
                            // Any other component type passes each element to visit as a plain
                            // value.
                            for (element in invoke as Array<*>) {
                                arrayVisitor.visit(element)
                            }
                        }
                        // visitEnd on the array visitor closes the array before the next argument
                        // is read.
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
            // The font directory fields are read big-endian, unlike the table data located later.
            buffer.order(ByteOrder.BIG_ENDIAN)
            buffer.position(buffer.position() + 4)
            // Masking with 0xffff keeps a count from 32768 up positive; for example, a stored
            // 0x8000 reads as 32768 rather than -32768, so it fails the limit check and throws
            // instead of skipping the loop.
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
                // Masking into a Long keeps offsets from 2^31 up positive; for example, a stored
                // 0x80000000 gives 2147483648.
                val offset = buffer.int.toLong() and 0xffffffffL
                buffer.position(buffer.position() + 4)
                // The table directory starts 12 bytes into the file: 4 skipped bytes, an unsigned
                // 16-bit table count, then 6 skipped bytes. Each record is 16 bytes: tag, 4
                // skipped, unsigned offset, 4 skipped.
                if (1835365473 == tag) {
                    // The first matching record wins, and later records with the same tag are
                    // never read.
                    metadataOffset = offset
                    break
                }
            }
            // -1 can remain only when no record matched, since masked offsets are never negative.
            if (metadataOffset != -1L) {
                // The offset is absolute, so this moves to exactly metadataOffset whatever record
                // the loop stopped on.
                buffer.position(buffer.position() + (metadataOffset - buffer.position()).toInt())
                // Inside the metadata block, 12 bytes come before the unsigned entry count. Each
                // entry is 12 bytes: tag, data offset relative to the block, and one ignored int.
                buffer.position(buffer.position() + 12)
                // Masked into a Long for the same reason as the offsets, so counts from 2^31 up
                // stay positive.
                val entryCount = buffer.int.toLong() and 0xffffffffL
                var index = 0
                while (index < entryCount) {
                    val tag = buffer.int
                    val dataOffset = buffer.int.toLong() and 0xffffffffL
                    // The third int of each entry is read only to move past it.
                    buffer.int
                    if (1164798569 != tag && 1701669481 != tag) {
                        index++
                        continue
                    }
                    // Data offsets count from the block start; for example, an entry offset of 40
                    // in a block at 1000 moves to 1040.
                    buffer.position((dataOffset + metadataOffset).toInt())
                    val table = MetadataTable()
                    // The located data is read little-endian from here on, and the buffer handed
                    // to the table keeps that order.
                    buffer.order(ByteOrder.LITTLE_ENDIAN)
                    // The absolute getInt reads the root offset without moving the position, so
                    // tablePosition is measured from the start of the located data.
                    val rootOffset = buffer.getInt(buffer.position())
                    // For example, located data at 1040 holding 12 puts the table at 1052, and an
                    // int of 8 stored there puts the vtable at 1044.
                    val tablePosition = buffer.position() + rootOffset
                    table.buffer = buffer
                    table.tablePosition = tablePosition
                    // The root table holds a signed offset back to its vtable, so the vtable sits
                    // at tablePosition minus that int.
                    table.vtableStart = tablePosition - buffer.getInt(tablePosition)
                    // The vtable's first short is stored as vtableSize, read at the absolute
                    // vtableStart.
                    table.vtableSize = (table.buffer as ByteBuffer).getShort(table.vtableStart).toInt()
                    // Returns at the first entry with either accepted tag; later entries are not
                    // read.
                    return table
                }
            }
            // Reached when the tag is absent from the directory or no block entry has either
            // accepted tag.
            throw IOException("Cannot read metadata.")
        }

        /**
         * Builds the JVM signature of a property's backing field or synthetic method from its
         * metadata proto, and returns null whenever the requested kind is not available.
         */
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
                // requireFieldFlag is passed straight through, and a null from JvmSignatures
                // yields null here.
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
                // Example: a name of "getFoo" and a descriptor of "()I" give "getFoo()I".
                val syntheticMethod = signature.syntheticMethod
                // The signature is the method name directly followed by its descriptor.
                return MemberSignature(nameResolver.getString(syntheticMethod.nameId) + nameResolver.getString(syntheticMethod.descId))
            }
        }

        /**
         * Example: a defaultsMask of 24 turns both forField and forSyntheticMethod off, so the
         * result is always null.
         */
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
                // The length check rejects a name equal to the prefix, such as "get" alone, before
                // reading the character after the prefix would go past the end.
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
                        // Decapitalizing only starts when the suffix begins with an uppercase
                        // letter; for example, "get_foo" with the prefix "get" keeps "_foo".
                        if (suffix.length != 0 && MiscHelpers.isUpperCaseAt(0, suffix)) {
                            if (suffix.length != 1 && MiscHelpers.isUpperCaseAt(1, suffix)) {
                                var firstLowerIndex: Int? = null
                                // Finds the first non-uppercase position; for "URLValue" that is
                                // 4, at 'a', so end is 3, head is "URL" and tail is "Value".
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

        /**
         * Renders the member's JVM name-and-type signature from its original descriptor and
         * qualifies it with the containing class through ProtoUtil.signature.
         */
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
            // Example: flags 12 set both bits and return the inline type; flags 8 alone read
            // typeTable at typeId.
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
            // Example: flags 24 set both bits and return the inline type; flags 16 alone read
            // typeTable at returnTypeId.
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
            // Uses the same bits as the function form: 8 for an inline return type, checked before
            // 16 for a type-table id, and the read throws when neither is set.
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
            // The inline receiver is checked with hasReceiverType rather than a flag bit, while
            // the type-table id needs flag 64.
            if (function.hasReceiverType()) {
                return function.receiverType
            }
            // Null means the function has no receiver, whether inline or in the type table.
            if ((function.flags and 64) == 64) {
                return typeTable.get(function.receiverTypeId)
            }
            return null
        }

        fun hasNullResult(holder: ValueHolder): Boolean {
            return holder.value() == null
        }

        /**
         * Returns how much of deltaDistance the edge effect consumed; displacement is passed
         * unchanged to whichever pull call runs.
         */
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

        fun resolveExpandedType(
            type: TypeProto,
            typeTable: TypeTable
        ): TypeProto? {
            // Example: flags 768 set both bits and return linkedType; flags 512 alone read
            // typeTable at linkedTypeId.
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

        /**
         * Converts a runtime Class into a class literal: the array depth is counted first, then
         * the innermost type is mapped to a Kotlin builtin or to its Kotlin-mapped id.
         */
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
                // JvmPrimitiveType is looked up by the Java primitive name, such as "int".
                val primitiveType = JvmPrimitiveType.get(currentClass.name).primitiveType()
                if (arrayNestedness > 0) {
                    // Example: int[] has nestedness 1 and becomes IntArray with 0, while plain int
                    // stays at 0 with the Int type.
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
            // Reference classes keep their full depth; for example, Object[][] gives nestedness 2
            // on the innermost class's id, mapped or not.
            val classId = ReflectClassIds.classId(currentClass)
            // Java classes with a Kotlin counterpart are reported under the Kotlin id, and all
            // others under their own.
            val mappedClassId = ClassMapper.javaToKotlinMap.get(classId.fqName().unsafe()) as ClassId?
            return ClassLiteral(
                mappedClassId ?: classId,
                arrayNestedness
            )
        }

        /**
         * Builds a JVM-style method descriptor string: an optional name, the parameter types in
         * parentheses, then an optional return type. For example, mask 2 gives only the name and
         * the parenthesised parameters, and mask 0 gives only the parentheses.
         */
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
                // Constructors are written with the JVM constructor name; every other callable
                // must be a NamedDescriptor, or the cast throws.
                val name = if (callable is ConstructorDescriptor) {
                    "<init>"
                } else {
                    (callable as NamedDescriptor).name.asString()
                }
                sb.append(name)
            }
            sb.append("(")
            // The extension receiver is mapped like a leading parameter, since on the JVM it is
            // passed as the first argument.
            val receiver = callable.extensionReceiver()
            val factory = JvmTypeFactory.instance
            if (receiver != null) {
                sb.append(SharedHelpers.mapType(receiver.type, TypeMappingMode.defaultMode, factory) as JvmType)
            }
            // Each parameter type is mapped with the default mode and appended with no separator.
            for (parameter in callable.valueParameters() as List<ValueParameterDescriptorImpl>) {
                val parameterType = (parameter as VariableDescriptorBase).type
                sb.append(SharedHelpers.mapType(parameterType, TypeMappingMode.defaultMode, factory) as JvmType)
            }
            sb.append(")")
            if (includeReturnType) {
                if (callable !is ConstructorDescriptor) {
                    // The !! requires a resolved return type, so a callable without one throws
                    // here.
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

        fun getStylusDefaultIconType(): Int {
            // The constant is read reflectively. If the method is absent or returns a non-Int, the
            // fixed fallback is used.
            val invoke: Any? = ReflectionHelper.findMethod(
                "android.view.PointerIcon",
                "hidden_SEM_TYPE_STYLUS_DEFAULT"
            )?.let {
                // The found method is invoked with a null receiver, as for a static method.
                ReflectionHelper.invoke(
                    null,
                    it
                )
            }
            // A boxed Integer result matches the Int check and is unboxed.
            return if (invoke is Int) {
                invoke
            } else 1
        }

        /**
         * Same reflective lookup as the default icon, with its own method name and fallback.
         */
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

        /**
         * Same reflective lookup as the default icon, with its own method name and fallback.
         */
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

        /**
         * Same reflective lookup as the default icon, with its own method name and fallback.
         */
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

        /**
         * Example: a defaultsMask of 5 resets addUV and the source but keeps useDACProcessingFlag.
         */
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

            // A null source after masking leaves the option set null rather than empty.
            val mappedOptions = if (outputLanguage != null) ProtoUtil.toSet(outputLanguage) else null

            // The argument order passes useDACProcessing before addUV.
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
                // Only the type constructors of from's parameters become keys; the parameter
                // descriptors themselves are not kept.
                constructors.add(parameter.typeConstructor())
            }
            val toParameters = to.declaredTypeParameters()
            val projections = ArrayList<Any?>(IterableHelpers.sizeOrDefault(toParameters))
            for (parameter in toParameters as Iterable<TypeParameterDescriptor>) {
                val defaultType = parameter.defaultType()
                // Each of to's parameters contributes its default type, turned into a projection
                // by MiscHelpers.asTypeProjection.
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
            // Indexed substitutions get each argument re-wrapped against its parameter; any other
            // substitution is wrapped in a CapturingSubstitution.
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
                    // The parameter may be null, and lazyWrapType then returns the argument
                    // unchanged.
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
            // Kind 1 is used for the captured result, just as for a rebuilt star projection.
            return TypeProjectionImpl(
                1,
                CapturedType(projection, constructor, false, attributes)
            )
        }
}
