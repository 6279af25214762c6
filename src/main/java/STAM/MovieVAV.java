/*
 * Groups incoming pictures into synchronized frames keyed by picture index, each frame holding up
 * to four camera slots. addPicture looks up the frame with getFrame, then either adds the picture
 * to it or appends a new frame, and records the index as lastIndex. getFrame stops scanning at the
 * first larger index, so lookups rely on the list staying in ascending index order. Appending
 * keeps that order only while indices arrive in nondecreasing order. getNotCompleteCamera takes a
 * list position, not a frame index, and findElement converts a frame index into that position.
 */
package STAM;

import STAM.BaseObject.pictureVAV;

import SyriNia.myArrayList;

import java.util.ArrayList;

public class MovieVAV {

    private myArrayList<SynchronizeFrameVAV> arraySynchFrame;
    /**
     * Index of the most recently added picture; it stays -1 until addPicture first runs.
     */
    private int lastIndex = -1;
    public MovieVAV () {
        setArraySynchFrame(new myArrayList<SynchronizeFrameVAV>());
    }
    public void destroy() {
        for(int i = 0;i < arraySynchFrame.size();i++) { 
            SynchronizeFrameVAV frame = arraySynchFrame.get(i);
            frame.destroy();
        }
    }
    
    public int getLastIndex() {
        return lastIndex;
    }
    
    /**
     * Returns the camera slots 0 to 3 whose picture is still null. When get throws
     * IndexOutOfBoundsException for a position past the end, the catch reports all four slots as
     * missing.
     */
    public ArrayList<Integer> getNotCompleteCamera(int arrayIndex) {
        ArrayList<Integer> array = new ArrayList<Integer>();
        try {
            SynchronizeFrameVAV frame = arraySynchFrame.get(arrayIndex);
            for(int i = 0;i<4;i++) {
                if (frame.getPicture(i) == null) {
                    array.add(i);
                }
            }
        }
        catch (IndexOutOfBoundsException ex) {
            for(int i = 0;i<4;i++) {
                array.add(i);
            }
        }
        return array;
    }
    
    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }
    
    public void addPicture(pictureVAV picture) {
        int index = picture.getIndex();
        setLastIndex(index);
        SynchronizeFrameVAV frame = getFrame(index);
        if (frame == null) {
            frame = new SynchronizeFrameVAV(index);
            frame.addPicture(picture);
            getArraySynchFrame().add(frame);
        }
        else {
            frame.addPicture(picture);
        }
    }
    
    public SynchronizeFrameVAV getFrame(int index) {
        SynchronizeFrameVAV frame = null;
        // Linear scan that returns the frame with a matching index, or null. It gives up at the
        // first larger index: with frames 3, 5 and 9, a search for 4 stops at 5 and returns null.
        for(int i = 0;i<arraySynchFrame.size();i++) {
            frame = arraySynchFrame.get(i);
            if (frame.getIndex() == index) {
                break;
            }
            if (frame.getIndex() > index) {
                frame = null;
                break;
            }
            frame = null;
        }
        return frame;
    }
    public myArrayList<SynchronizeFrameVAV> getArraySynchFrame () {
        return arraySynchFrame;
    }
    
    public void setArraySynchFrame (myArrayList<SynchronizeFrameVAV> arrayPicture) {
        this.arraySynchFrame = arrayPicture;
    }
      
    public int getLength() {
        return arraySynchFrame.size();
    }

    /**
     * Returns the list position of the frame with this index, or -1. Unlike getFrame, it scans the
     * whole list and does not depend on its order.
     */
    public int findElement(int pictureIndex) {
        for (int elementIndex=0; elementIndex < arraySynchFrame.size(); elementIndex++){
            SynchronizeFrameVAV object = arraySynchFrame.get(elementIndex);
            if (object.getIndex() == pictureIndex) {
                return elementIndex;
            }
        }
        return -1;
    }
}
