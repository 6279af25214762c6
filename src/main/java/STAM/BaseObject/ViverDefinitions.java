/*
 * Keeps the ViverDefinition objects of one ViverDevice root, passing setViverDevice reflectively
 * to DbObjects; rollback and commit do nothing.
 */
package STAM.BaseObject;

public class ViverDefinitions extends DbObjects<ViverDefinition> {

    public ViverDefinitions(ViverDevice viverDevice) throws NoSuchMethodException {
        super(viverDevice, ViverDefinition.class.getMethod("setViverDevice", ViverDevice.class));
    }

    @Override
    public void rollback() {
    }

    @Override
    public void commit() throws DBObjectFieldException {
        }
}
