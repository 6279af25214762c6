/*
 * Subclass of LogReport with no members of its own; SystemLogPrinter uses it as the source of its
 * filter, events and reactions.
 */
package STAM;

public class SystemLogReport extends LogReport {
}
