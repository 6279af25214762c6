/*
 * Empty abstract base type that declares no fields or methods for its subclasses.
 */
package STAM;

public abstract class DeviceModel {
}
