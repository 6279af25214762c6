/*
 * Subclass of DeviceModel that declares no members of its own.
 */
package STAM;

public class SatelDeviceModel extends DeviceModel 
{
}
