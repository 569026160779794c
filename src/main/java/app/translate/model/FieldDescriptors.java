/*
 * Declares extension fields that attach translation, dictionary, entry and paging data to host
 * message types, with one static descriptor per field, built once when the class loads. Field
 * numbers are distinct within each host. TranslationHost, TranslationsHost and DictionaryHost
 * carry a message at 100, and the last two also carry an int at 101. MapHost and ListHost carry
 * repeated EntryMessage values at 100, MapHost with a bool at 101. IndexHost and TotalHost carry
 * ints and repeated DictionaryHost fields numbered from 101 up.
 */
package app.translate.model;

import app.messages.DictionaryHost;
import app.messages.EntryMessage;
import app.messages.IndexHost;
import app.messages.ListHost;
import app.messages.MapHost;
import app.messages.TotalHost;
import app.messages.TranslationHost;
import app.messages.TranslationsHost;

import app.proto.ExtensionDescriptor;
import app.proto.FieldType;
import app.proto.LiteMessage;

public abstract class FieldDescriptors {
    public static final ExtensionDescriptor translationExt;
    public static final ExtensionDescriptor translationsExt;
    public static final ExtensionDescriptor sourceLanguageExt;
    public static final ExtensionDescriptor dictionaryExt;
    public static final ExtensionDescriptor countExt;
    public static final ExtensionDescriptor mapExt;
    public static final ExtensionDescriptor flagExt;
    public static final ExtensionDescriptor listExt;
    public static final ExtensionDescriptor indexExt;
    public static final ExtensionDescriptor linksExt;
    public static final ExtensionDescriptor offsetExt;
    public static final ExtensionDescriptor limitExt;
    public static final ExtensionDescriptor totalExt;
    public static final ExtensionDescriptor itemsExt;

    static {
        // For message fields the second and third arguments are both the message's default
        // instance; the scalar fields below pass their zero or false value second and null third.
        translationExt = LiteMessage.singularExtension(TranslationHost.DEFAULT_INSTANCE, TranslationMessage.DEFAULT_INSTANCE, TranslationMessage.DEFAULT_INSTANCE, 100, FieldType.MESSAGE, TranslationMessage.class);
        translationsExt = LiteMessage.singularExtension(TranslationsHost.DEFAULT_INSTANCE, TranslationMessage.DEFAULT_INSTANCE, TranslationMessage.DEFAULT_INSTANCE, 100, FieldType.MESSAGE, TranslationMessage.class);
        sourceLanguageExt = LiteMessage.singularExtension(TranslationsHost.DEFAULT_INSTANCE, 0, (Object)null, 101, FieldType.INT32, Integer.class);
        dictionaryExt = LiteMessage.singularExtension(DictionaryHost.DEFAULT_INSTANCE, DictionaryMessage.DEFAULT_INSTANCE, DictionaryMessage.DEFAULT_INSTANCE, 100, FieldType.MESSAGE, DictionaryMessage.class);
        countExt = LiteMessage.singularExtension(DictionaryHost.DEFAULT_INSTANCE, 0, (Object)null, 101, FieldType.INT32, Integer.class);
        // Repeated extensions take no default-value argument, so the field number, 100 here, moves
        // up to the third position.
        mapExt = LiteMessage.repeatedExtension(MapHost.DEFAULT_INSTANCE, EntryMessage.DEFAULT_INSTANCE, 100, FieldType.MESSAGE, EntryMessage.class);
        flagExt = LiteMessage.singularExtension(MapHost.DEFAULT_INSTANCE, false, (Object)null, 101, FieldType.BOOL, Boolean.class);
        listExt = LiteMessage.repeatedExtension(ListHost.DEFAULT_INSTANCE, EntryMessage.DEFAULT_INSTANCE, 100, FieldType.MESSAGE, EntryMessage.class);
        indexExt = LiteMessage.singularExtension(IndexHost.DEFAULT_INSTANCE, 0, (Object)null, 101, FieldType.INT32, Integer.class);
        // IndexHost links to repeated DictionaryHost messages at 102, beside its ints at 101, 103
        // and 104.
        linksExt = LiteMessage.repeatedExtension(IndexHost.DEFAULT_INSTANCE, DictionaryHost.DEFAULT_INSTANCE, 102, FieldType.MESSAGE, DictionaryHost.class);
        offsetExt = LiteMessage.singularExtension(IndexHost.DEFAULT_INSTANCE, 0, (Object)null, 103, FieldType.INT32, Integer.class);
        limitExt = LiteMessage.singularExtension(IndexHost.DEFAULT_INSTANCE, 0, (Object)null, 104, FieldType.INT32, Integer.class);
        totalExt = LiteMessage.singularExtension(TotalHost.DEFAULT_INSTANCE, 0, (Object)null, 101, FieldType.INT32, Integer.class);
        // TotalHost pairs an int at 101 with repeated DictionaryHost values at 102, the same
        // layout IndexHost uses for those two numbers.
        itemsExt = LiteMessage.repeatedExtension(TotalHost.DEFAULT_INSTANCE, DictionaryHost.DEFAULT_INSTANCE, 102, FieldType.MESSAGE, DictionaryHost.class);
    }
}
