// Stand-in for the portal's object IDs, such as a page's.
package com.ibm.portal;

public record ObjectID(String id) {
}
