/*
 * Reads the test-billing XML: an element is read by an IXmlParser whose tag names it; readSet reads
 * each child element of the current one with a new parser of the given class (children with other
 * tags are skipped) and validates it; the item type comes from the element's "type" attribute
 * ("inapp" or "subs", or the ItemType name).
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.ItemType;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashSet;
import java.util.Set;

class XmlParserUtil {

    interface IXmlParser {

        void parseXml(XmlPullParser parser, String namespace) throws Exception;

        void validateXml() throws Exception;

        String xmlTagName();
    }

    static ItemType getItemTypeFromAttribute(XmlPullParser parser, String namespace) {
        String type = parser.getAttributeValue(namespace, "type");
        if ("subs".equalsIgnoreCase(type) || ItemType.SUBSCRIPTION.name().equalsIgnoreCase(type)) {
            return ItemType.SUBSCRIPTION;
        }
        if ("inapp".equalsIgnoreCase(type) || ItemType.IN_APP.name().equalsIgnoreCase(type)) {
            return ItemType.IN_APP;
        }
        throw new IllegalArgumentException("Unknown item type: " + type);
    }

    /**
     * Reads the children of the current element up to its end tag parentTag.
     */
    static <T extends IXmlParser> Set<T> readSet(XmlPullParser parser, Class<T> type, String parentTag) throws Exception {
        Set<T> set = new HashSet<>();
        String childTag = type.newInstance().xmlTagName();
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && parentTag.equals(parser.getName())) && event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && childTag.equals(parser.getName())) {
                T child = type.newInstance();
                child.parseXml(parser, parser.getNamespace());
                child.validateXml();
                set.add(child);
            }
            event = parser.next();
        }
        return set;
    }
}
