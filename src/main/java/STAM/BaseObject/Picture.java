/*
 * Represents a picture owned by a subscriber, with a description, a backing file and a list of
 * input definitions placed on it. When the row has more columns, the row constructor writes the
 * stored image bytes to a temp file, which getImageIcon later loads. add and remove keep each
 * definition's map link in step with the list and fire property events. Saved pictures are ordered
 * by id.
 */
package STAM.BaseObject;

import STAM.DbRowResult;
import STAM.Logger;

import XML.Lang_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ImageIcon;

public class Picture extends DBObject implements Cloneable,Comparable<Picture>{
    public static final String PROP_SCALE = "scale";
    public static final String PROP_ADD_DEFINITION = "addDefinition";
    public static final String PROP_REMOVE_DEFINITION = "removeDefinition";
    
    private long id;
    private Subscriber subscriber;
    private String description;
    private File file;
    private Collection<InputDefinition> definitions = new ArrayList<InputDefinition>();

    public Picture() {
        super(true);
    }

    public Picture(DbRowResult r){
        super(false);
        // The subscriber is created and given its id before getFileName is called, because the
        // file name depends on it.
        id = r.parseLong();
        subscriber = new Subscriber();
        subscriber.setId( r.parseInteger() );
        description = r.getString();
        // With no image column, file stays null and getImageIcon would throw.
        if(r.hasNext()){
            File f = new File(getFileName());
            // file is assigned before the write, so it points to the path even if writing fails.
            // Any IOException, including a missing temp directory, is only logged.
            file = f;
            FileOutputStream out = null;
            try{
                out = new FileOutputStream(f);
                out.write(r.getBytes());
            }catch(IOException ex) {
                Logger.log(ex);
            }finally{
                try {
                    if(out!=null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    Logger.log(ex);
                }
            }
        }
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Subscriber getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
    
    public final String getFileName(){
        // Zero-pads both numbers to 8 digits under a relative temp directory. Example: subscriber
        // 12 and picture id 345 give "temp/0000001200000345.tmp". Throws if subscriber is null.
        return String.format("temp/%1$08d%2$08d.tmp",subscriber.getId(),id);
    }
    
    @Override
    public void checkValidateFields() throws DBObjectFieldException{
        super.checkValidateFields();
        // Runs after DBObject's checks; a null description throws NullPointerException.
        if(getDescription().length()==0){
            throw new DBObjectFieldException(this, Lang_2.getText("inputHeader", "inputMessPic_1"));
        }
    }
    public ImageIcon getImageIcon(){
        return new ImageIcon(file.getPath());
    }
    
    /**
     * Links the definition back to this picture and fires PROP_ADD_DEFINITION with no old value
     * and the definition as the new one.
     */
    public void add(InputDefinition d){
        definitions.add(d);
        d.setMap(this);
        fire(PROP_ADD_DEFINITION, null , d);
    }
    
    public void remove(InputDefinition d){
        // Collection.remove drops the first element equal to d. The map link is cleared and the
        // event fired even if d was not in the list.
        definitions.remove(d);
        d.setMap(null);
        fire(PROP_REMOVE_DEFINITION, null , d);
    }


    public Collection<InputDefinition> getDefinitions() {
        return definitions;
    }

    public void setDefinitions(Collection<InputDefinition> definitions) {
        this.definitions = definitions;
    }
    //zwraca null lub działke do na którą jest zdefiniowana InputDefinition
    
    public InputDefinition isAllreadyMapObject(InputDefinition inputDefinition){
        InputDefinition oldInputDefinition = null;
        for(InputDefinition d: definitions){
            if( d.getDefinition().getId() == inputDefinition.getDefinition().getId()){
                oldInputDefinition = d;
            }
        }
        return oldInputDefinition;
    }

    @Override
    public Picture clone() {
        try {
            return (Picture)super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError(ex.getMessage());
        }
    }

    @Override
    public int compareTo(Picture o) {
        int c =0;
        // A new picture reports 1 for any picture it does not equal, so the order is not
        // symmetric; saved pictures are ordered by id.
        if(isNewObject()) {
            if(o.equals(this))
                c=0;
            else
                c=1;
        }else{
            c = new Long(id).compareTo(o.id);
        }
        return c;
    }
    
}//end class Picture
