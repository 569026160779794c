/*
 * A protobuf-lite style message with two repeated fields: items, field 1, holding ItemMessage
 * values, and numbers, field 5, holding int32 values. The parsing constructor accepts numbers in
 * both unpacked and packed form, keeps unrecognized fields as raw bytes, and freezes both lists in
 * unmodifiable wrappers. getSerializedSize caches the total size and the packed payload length,
 * which writeTo needs, so writeTo calls it first. Numbers are written only in packed form.
 */
package app.translate.model;

import app.codec.MessageOutput;
import app.messages.MessageParser;
import app.proto.ByteSequence;
import app.proto.ByteSequenceOutput;
import app.proto.ExtensionRegistry;
import app.proto.InvalidMessageException;
import app.proto.LiteMessage;
import app.proto.MessageBase;
import app.proto.MessageBuilder;
import app.proto.MessageInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RepeatedIntMessage extends LiteMessage {
    public static final RepeatedIntMessage DEFAULT_INSTANCE = new RepeatedIntMessage();
    public static final MessageParser PARSER_LOOKUP = new MessageParser(27);
    /**
     * -1 means not yet computed; the value is cached after the first getSerializedSize call.
     */
    public int memoizedSerializedSize;
    public List items;
    public byte memoizedIsInitialized;
    /**
     * Byte length of the packed numbers payload, without its tag and length prefix; it stays -1
     * until getSerializedSize runs.
     */
    public int numbersMemoizedSerializedSize;
    public List numbers;
    public final ByteSequence unknownFields;

    public RepeatedIntMessage() {
        this.memoizedSerializedSize = -1;
        this.memoizedIsInitialized = -1;
        this.numbersMemoizedSerializedSize = -1;
        this.unknownFields = ByteSequence.EMPTY;
    }

    public RepeatedIntMessage(RepeatedIntMessageBuilder builder) {
        this.memoizedSerializedSize = -1;
        this.memoizedIsInitialized = -1;
        this.numbersMemoizedSerializedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    public RepeatedIntMessage(MessageInput input, ExtensionRegistry extensionRegistry) {
        try {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.numbersMemoizedSerializedSize = -1;
            // Both lists start as shared empty lists and are replaced by an ArrayList only when a
            // first element arrives.
            this.items = Collections.emptyList();
            this.numbers = Collections.emptyList();
            // Bit 1 records that items is a fresh ArrayList, and bit 2 records the same for
            // numbers.
            int mutable_bitField0_ = 0;
            ByteSequenceOutput unknownFields = new ByteSequenceOutput();
            MessageOutput unknownFieldsCodedOutput = MessageOutput.newInstance(unknownFields, 1);

            try {
                boolean done = false;

                while (!done) {
                    int tag = 0;
                    try {
                        tag = input.readTag();
                        boolean keepReading;
                        switch (tag) {
                            case 0:
                                keepReading = false;
                                break;
                            // Tag 10 is field 1 with wire type 2, one length-delimited
                            // ItemMessage.
                            case 10:
                                if ((mutable_bitField0_ & 1) != 1) {
                                    this.items = new ArrayList();
                                    mutable_bitField0_ |= 1;
                                }

                                this.items.add(input.readMessage(ItemMessage.PARSER, extensionRegistry));
                                continue;
                            // Tag 40 is field 5 as a single varint, the unpacked form.
                            case 40:
                                if ((mutable_bitField0_ & 2) != 2) {
                                    this.numbers = new ArrayList();
                                    mutable_bitField0_ |= 2;
                                }

                                this.numbers.add(input.readInt32());
                                continue;
                            case 42:
                                // Packed encoding of the numbers field.
                                int length = input.pushLimit(input.readInt32());
                                // The list is created only if the packed run holds bytes, so a
                                // zero-length run leaves numbers empty and immutable.
                                if ((mutable_bitField0_ & 2) != 2 && input.getBytesUntilLimit() > 0) {
                                    this.numbers = new ArrayList();
                                    mutable_bitField0_ |= 2;
                                }

                                while (input.getBytesUntilLimit() > 0) {
                                    this.numbers.add(input.readInt32());
                                }

                                // Restores the enclosing limit returned by pushLimit.
                                input.popLimit(length);
                                continue;
                            default:
                                // Unrecognized tags are copied into the unknown-field stream; a
                                // false result from skipField ends parsing.
                                keepReading = input.skipField(tag, unknownFieldsCodedOutput);
                                break;
                        }

                        if (!keepReading) {
                            done = true;
                        }
                    } catch (InvalidMessageException e) {
                        // Attaches the partly parsed message, so the caller can see what was read
                        // before the failure.
                        e.unfinishedMessage = this;
                        throw e;
                    } catch (IOException e) {
                        InvalidMessageException wrapped = new InvalidMessageException(e.getMessage());
                        wrapped.unfinishedMessage = this;
                        throw wrapped;
                    }
                }
            } finally {
                // Runs even when parsing fails, so a partly built message still ends up with
                // unmodifiable lists.
                if ((mutable_bitField0_ & 1) == 1) {
                    this.items = Collections.unmodifiableList(this.items);
                }

                if ((mutable_bitField0_ & 2) == 2) {
                    this.numbers = Collections.unmodifiableList(this.numbers);
                }

                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException ignored) {
                } finally {
                    // Keeps whatever unknown bytes were gathered, even if the flush failed.
                    this.unknownFields = unknownFields.toByteSequence();
                }

            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves the constructor unchanged through rethrow.
            throw rethrow(thrown);
        }

    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            // No required fields are checked, so an unset cache becomes 1 and the answer is true.
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            // Example: with no items and numbers [1, 300], the payload is 1 + 2 = 3 bytes; one tag
            // byte and one length byte make 5, and the unknown fields are added to that.
            size = 0;

            int i;
            for (i = 0; i < this.items.size(); ++i) {
                size += MessageOutput.computeMessageSize(1, (MessageBase) this.items.get(i));
            }

            i = 0;

            for (int j = 0; j < this.numbers.size(); ++j) {
                i += MessageOutput.computeInt32SizeNoTag((Integer) this.numbers.get(j));
            }

            size += i;
            if (!this.numbers.isEmpty()) {
                // The single byte is the packed tag 42 that writeTo writes.
                size += 1;
                size += MessageOutput.computeInt32SizeNoTag(i);
            }

            // Saved for writeTo, which writes it as the packed length prefix.
            this.numbersMemoizedSerializedSize = i;
            size += this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    @Override
    public final MessageBuilder newBuilderForType() {
        RepeatedIntMessageBuilder builder = RepeatedIntMessageBuilder.create();
        return builder;
    }

    @Override
    public final MessageBuilder toBuilder() {
        RepeatedIntMessageBuilder builder = RepeatedIntMessageBuilder.create();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(MessageOutput CodedOutput) {
        // Called for its side effect: it fills numbersMemoizedSerializedSize, which the packed
        // header below needs.
        this.getSerializedSize();

        int i;
        for (i = 0; i < this.items.size(); ++i) {
            CodedOutput.writeMessage(1, (MessageBase) this.items.get(i));
        }

        if (this.numbers.size() > 0) {
            CodedOutput.writeUInt32NoTag(42);
            CodedOutput.writeUInt32NoTag(this.numbersMemoizedSerializedSize);
        }

        for (i = 0; i < this.numbers.size(); ++i) {
            CodedOutput.writeInt32NoTag((Integer) this.numbers.get(i));
        }

        // Unknown fields are written last, after the packed numbers.
        CodedOutput.writeRawBytes(this.unknownFields);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves as it is; the RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    static {
        // The no-argument constructor leaves both lists null, so DEFAULT_INSTANCE needs them set
        // before its size or contents are read.
        DEFAULT_INSTANCE.items = Collections.emptyList();
        DEFAULT_INSTANCE.numbers = Collections.emptyList();
    }
}
