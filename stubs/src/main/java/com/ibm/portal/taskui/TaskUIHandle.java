// Stand-in for the portal's handle of a task's dynamic page.
package com.ibm.portal.taskui;

public record TaskUIHandle(String id) {
}
