/*
 * Describes one query input, an item type plus a set of item ids, built either in code or from an
 * XML element named "input" whose "itemRef" child elements each carry an id attribute. equals and
 * hashCode look only at the type and the id set, so filters with the same ids in any order compare
 * equal and hash alike. ItemRef is the helper parsed for each child element.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.ItemType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

class OnQueryItemFilter implements XmlParserUtil.IXmlParser {

    public ItemType type;
    /**
     * A set, so repeated ids collapse and their order does not matter.
     */
    public Set<String> itemIds = new HashSet<String>();

    public OnQueryItemFilter() {

    }

    public OnQueryItemFilter(ItemType type, String... itemIds) {
        this.type = type;
        for (String id : itemIds) {
            this.itemIds.add(id);
        }
    }

    public OnQueryItemFilter(ItemType type, Collection<String> itemIds) {
        this.type = type;
        this.itemIds.addAll(itemIds);
    }

    @Override
    public boolean equals(Object obj) {
        OnQueryItemFilter other = (OnQueryItemFilter) obj;
        // Set equality makes ("a", "b") equal to ("b", "a").
        return this.type.equals(other.type) && this.itemIds.equals(other.itemIds);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal filters always share a hash.
        int result = 17 + type.hashCode();
        return 31 * result + itemIds.hashCode();
    }

    @Override
    public void parseXml(XmlPullParser parser, String namespace) throws Exception {
        // The type comes from the element's attribute before the children are read, and ids are
        // added to the existing set, so parsing into the same object twice accumulates ids.
        type = XmlParserUtil.getItemTypeFromAttribute(parser, namespace);
        Set<ItemRef> itemIdRefs = XmlParserUtil.readSet(parser, ItemRef.class, xmlTagName());
        if (itemIdRefs != null && !itemIdRefs.isEmpty()) {
            for (ItemRef ref : itemIdRefs) {
                itemIds.add(ref.itemId);
            }
        }
    }

    @Override
    public void validateXml() throws Exception {
        //nothing to do at the moment
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{Input type: ");
        sb.append(type);
        sb.append(", itemIds: ");
        sb.append(itemIds);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public String xmlTagName() {
        return "input";
    }

    public static class ItemRef implements XmlParserUtil.IXmlParser {

        String itemId;

        @Override
        public void parseXml(XmlPullParser parser, String namespace) throws Exception {
            // Only the id attribute is read; validateXml then rejects a missing or empty value.
            itemId = parser.getAttributeValue(namespace, "id");
        }

        @Override
        public void validateXml() throws Exception {
            if (itemId == null || itemId.length() == 0) {
                throw new IllegalArgumentException("itemRef must have a valid id !");
            }
        }

        @Override
        public String xmlTagName() {
            return "itemRef";
        }
    }


}
