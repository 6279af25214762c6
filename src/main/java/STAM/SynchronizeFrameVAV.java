package STAM;

import STAM.BaseObject.pictureVAV;

import java.io.File;

/**
 * Groups the pictures from up to four cameras that share one frame index.
 */
public class SynchronizeFrameVAV {
    
    public static final int NUMBER_CAMERA=4;
    private int index;
    private pictureVAV[] cameraPicture = new pictureVAV[4];
    
    public SynchronizeFrameVAV(int index){      
        setIndex(index);
    }
    
    public void addPicture(pictureVAV picture){
        int camera = picture.getCamera();
        // The camera number is used directly as the array slot, so it must be between 0 and 3.
        cameraPicture[camera] = picture;
    }

    public pictureVAV getPicture(int camera){
        // Only the upper bound is checked here; a negative camera number fails on the array access
        // itself.
        if(camera >= NUMBER_CAMERA)throw new ArrayIndexOutOfBoundsException(camera);
        return cameraPicture[camera];
    }
    
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Deletes the picture files of all cameras from disk; empty slots and null files are skipped.
     */
    public void destroy(){
        for(int cam =0; cam<NUMBER_CAMERA;cam++){
            pictureVAV p = getPicture(cam);
            if(p != null){
                File f = p.getPicture();
                if(f !=null)f.delete();
            }
        }
    }
    
}
