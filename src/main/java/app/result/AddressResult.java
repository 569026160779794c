/*
 * Holds an address match found in text, adding a partial flag, the address string and a postal
 * code to the span fields inherited from EntityResult. toString prints every field in one
 * bracketed line, with the method code turned into a name by Logger2.
 */
package app.result;

import logging.Logger2;

public final class AddressResult extends EntityResult {

    public boolean partial;

    public String address;

    public String postalCode;

    /**
     * Only the shared span fields are set here; partial, address and postalCode keep their
     * defaults (false, null, null) until a caller assigns them.
     */
    public AddressResult(String content, String extracted, int beginIndex, int endIndex, int method) {
        super(content, extracted, beginIndex, endIndex, method);
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        // A null address or postal code prints as the text null, because StringBuilder.append
        // writes null that way.
        result.append("[method=")
                .append(Logger2.methodName(method))
                .append(", beginIndex=")
                .append(beginIndex)
                .append(", endIndex=")
                .append(endIndex)
                .append(", content=")
                .append(content)
                .append(", extracted=")
                .append(extracted)
                .append(", isPartial=")
                .append(partial)
                .append(", postalCode=")
                .append(postalCode)
                .append(", address=");
        return result.append(address).append("]").toString();
    }
}
