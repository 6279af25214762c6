/*
 * Reads picture rows from the VideoPicture table for one video device and connection, taken from a
 * Reaction's getWho and getMoreDesc. Each read builds a myTask with a VideoPictureImpl listener.
 * Under Create the listener turns each row into a pictureVAV; under CreateCount it stores the
 * row's integer as the count. With an ArchiveLog the task uses instruction 1002 and carries the
 * log id ahead of the SQL. Without one it uses 1001 with the SQL alone.
 */
package DAO;

import STAM.BaseObject.ArchiveLog;
import STAM.BaseObject.Reaction;
import STAM.BaseObject.pictureVAV;
import STAM.DbRowResult;
import STAM.ListenerStam;
import STAM.myTask;

import java.util.ArrayList;
import java.util.Iterator;

public class VavJpgDAO extends DAO_2 {
	
	/**
	 * The upper index bound is exclusive here, unlike in the public overload.
	 */
	private static String getAllSequence(Reaction r, int indexLow, int indexHigh){
		return String.format("SELECT id, VideoDeviceId, connect, camera, date, index_jpg, type, jpg FROM VideoPicture v WHERE v.VideoDeviceId='%s' AND v.connect='%s' AND index_jpg>=%d AND index_jpg<%d ORDER BY index_jpg, camera;"
				,r.getWho(), r.getMoreDesc(), indexLow, indexHigh);
	}
	
	public static String getAllSequence(Reaction r, int indexLow, int indexHigh, ArrayList<Integer> camera){
		String whereCamera="";
		// With cameras, the query also selects the chosen cameras at indexLow. For example,
		// cameras [1,2] with range 5..9 gives "( (index_jpg=5 AND (camera=1 OR camera=2 ) ) OR
		// (index_jpg>=5 AND index_jpg<=9))". An empty list leaves only the inclusive range.
		if(camera.size()>0){
			String listCamera="";
			Iterator<Integer> it = camera.iterator();
			while(it.hasNext()){
				listCamera+=String.format("camera=%d ",it.next());
				if(it.hasNext())
					listCamera+="OR ";
			}
			whereCamera=String.format("(index_jpg=%d AND (%s) ) OR",indexLow, listCamera);
		}
		return String.format("SELECT id, VideoDeviceId, connect, camera, date, index_jpg, type, jpg FROM VideoPicture v WHERE v.VideoDeviceId='%s' AND v.connect='%s' AND ( %s (index_jpg>=%d AND index_jpg<=%d)) ORDER BY index_jpg, camera;"
			,r.getWho(), r.getMoreDesc(), whereCamera, indexLow, indexHigh);
	}
	
	public int getCount(ArchiveLog archiveLog, Reaction r) throws DaoException {
		VideoPictureImpl impl = new VideoPictureImpl();
		String sql=String.format("SELECT COUNT(v.id) FROM VideoPicture v WHERE  v.VideoDeviceId='%s' AND v.connect='%s'",r.getWho(), r.getMoreDesc());
		try{
			myTask task = new myTask();
			task.setMessageCreate(impl,VideoPictureImpl.CreateCount);
			if(archiveLog!=null){
				task.setInstruction(1002);
				String sId=Integer.toString(archiveLog.getId());
				task.setArgv(sId,sql);
			}
			else{
				task.setInstruction(1001);
				task.setMessageCreate(impl,VideoPictureImpl.CreateCount);
				task.setArgv(sql);
			}
			addTask(task);
		}
		catch(Exception ex){
			throw new DaoException(ex);
		}
		// Stays 0 if no count row reached the listener before this read.
		return impl.count;
	}
	
	public ArrayList<pictureVAV> getAll(ArchiveLog archiveLog, Reaction r, int offset, int limit) throws DaoException {
		VideoPictureImpl impl= new VideoPictureImpl();
		try{
			myTask t = new myTask();
			// Rows are ordered by index_jpg then camera before LIMIT and OFFSET are applied.
			String sql=String.format("SELECT id, VideoDeviceId, connect, camera, date, index_jpg, type, jpg FROM VideoPicture v WHERE v.VideoDeviceId='%s' AND v.connect='%s' ORDER BY index_jpg, camera LIMIT %d OFFSET %d;"
					,r.getWho(), r.getMoreDesc(), limit, offset);
			t.setMessageCreate(impl,VideoPictureImpl.Create);
			if(archiveLog!=null){
				t.setInstruction(1002);
				String sId=Integer.toString(archiveLog.getId());
				t.setArgv(sId,sql);
			}
			else{
				t.setInstruction(1001);
				t.setArgv(sql);
			}
		addTask(t);
		}
		catch(Exception ex){
			throw new DaoException(ex);
		}
		return impl.pictures;
	}
	
	class VideoPictureImpl extends ListenerStam {
		public static final int Create = 1;
		public static final int CreateCount = 2;
		private ArrayList<pictureVAV> pictures = new ArrayList<>();
		private int count;
		
		@Override
		public boolean message(int method, DbRowResult r) {
			boolean ret = true;
			switch (method) {
			case Create: {
				pictureVAV p = new pictureVAV(r);
				pictures.add(p);
				break;
			}
			case CreateCount:{
				count = r.parseInteger();
				break;
			}
			default:
				ret = false;
			}
			return ret;
		}
	
	}
}
