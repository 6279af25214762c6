/*
 * Sizes JTable columns to fit their header and cell contents, and gives the rest of the parent's
 * visible width to one chosen column. The parent width is 0 until the table is laid out, so resize
 * starts a FirstResizeThread that retries tryResize until it succeeds or gives up. setColumnWidth
 * applies fixed widths instead. Both methods switch auto-resize off while they work and restore
 * the previous mode in a finally block.
 */
package Java;

import STAM.Logger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class AutoResizeTableColumn{
	private JTable table;
	private FirstResizeThread firstResizeThread;
	/**
	 * The column that absorbs leftover width. It stays -1 until set from a JTableEx schema, or
	 * until tryResize defaults it to the last column.
	 */
	private int lastColumnIndex=-1;
	
	//must be go after load data because table.getParent().getSize().width=0 so calculate width problem
	public void resize(){
		// A new thread starts only when none exists or the previous one has finished, so
		// overlapping calls do not run two threads.
		if(firstResizeThread==null || firstResizeThread.finished){
			firstResizeThread=new FirstResizeThread();
			firstResizeThread.start();
		}
	}
	
	public void setColumnWidth(int[] w){
		
		int mode = table.getAutoResizeMode();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		try {
			int visibleW = table.getParent().getSize().width;
			System.out.println("visible Rect " + visibleW);
		
			// Negative entries, such as the -1 filler marker, are left out of the sum. For
			// example, widths {100,-1,150} in 500 px give a sum of 250, and filler column 1 gets
			// 500-250=250.
			int sum=0;
			for (int i = 0; i < w.length; i++) {
				if (w[i] >= 0) {
					sum+=w[i]; 
				}
			}
			
			for (int i = 0; i < table.getColumnCount() && i <= w.length - 1; i++) {
				int ww = w[i];
				//fill left space
				if(i==lastColumnIndex && sum<visibleW)
					ww=visibleW-sum;	
				
				table.getColumnModel().getColumn(i).setPreferredWidth(ww);
			}
		} catch (Exception ex) {
			Logger.log (ex);
		} finally{
			table.setAutoResizeMode(mode);
		}
	}

	private boolean tryResize() {
		
		final int visibleW = table.getParent().getSize().width;
		
		// Returns false while the parent has no width yet, so the polling thread tries again.
		if(visibleW==0){
			return false;
		}
		
		boolean ret;
		final int mode = table.getAutoResizeMode();
		try {			
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			int margin = 5;
			
			int totalW=0;
			
			for (int i = 0; i < table.getColumnCount(); i++) {
				int vColIndex = i;
				DefaultTableColumnModel colModel = (DefaultTableColumnModel) table
						.getColumnModel();
				TableColumn col = colModel.getColumn(vColIndex);
				int width = 0;

				// 　ヘッダーの幅を取得
				TableCellRenderer renderer = col.getHeaderRenderer();
				if (renderer == null) {
					renderer = table.getTableHeader().getDefaultRenderer();
				}
				Component comp = renderer.getTableCellRendererComponent(table,
						col.getHeaderValue(), false, false, 0, 0);
				width = comp.getPreferredSize().width+20;//+hedader width

				// 　データの幅を比較
				if (col.getHeaderValue().toString().length() > 0){
					for (int r = 0; r < table.getRowCount(); r++) {
						renderer = table.getCellRenderer(r, vColIndex);
						comp = renderer
								.getTableCellRendererComponent(table, table
										.getValueAt(r, vColIndex), false, false,
										r, vColIndex);
						width = Math.max(width, comp.getPreferredSize().width);
					}
					//Margin.セルの両端は５ずつ確保する。
					width += 2 * margin;
				} else{
					// An empty header collapses the column to width 0, and its minimum width is
					// dropped to 0 so it can vanish.
					width=0;
				}
				
				if (width <= 0)
					col.setMinWidth(0);//hide column

				if (i != lastColumnIndex) {
					col.setPreferredWidth(width);
					totalW+=width;
				}
			}
			//last column resize
			if(lastColumnIndex==-1)
				lastColumnIndex=table.getColumnCount() -1;
			
			// The chosen column gets whatever visible width the other columns leave.
			int width = visibleW-totalW;
			DefaultTableColumnModel colModel = (DefaultTableColumnModel) table
					.getColumnModel();
			TableColumn col = colModel.getColumn(lastColumnIndex);
			col.setPreferredWidth(width);

			ret=true;
		} catch (Exception ex) {
			Logger.log (ex);
			ret=false;
		} finally{
			table.setAutoResizeMode(mode);
		}
		return ret;
	}
	
	
	public class FirstResizeThread extends Thread{
		private boolean finished=false;
			
		public void run() {
			try{
				// Polls every 100 ms for up to 100 attempts, about 10 seconds. finished is set in
				// finally so that resize can start a new thread afterwards.
				int wait=10000,delay=100;
				for(int i=0;i<wait/delay;i++){
					boolean resized = tryResize();
					if(resized) return;
					sleep(delay);
				}
			} catch (InterruptedException ex) {
				Logger.log (ex);
			} finally{
				finished=true;
			}
		}
	}

	public AutoResizeTableColumn(JTable table) {
		this.table = table;
		if(table instanceof JTableEx){
			int[] schema = ((JTableEx)table).getSchemaWidth();
			// A -1 entry in the schema marks the filler column; if several entries are -1, the
			// last one wins.
			for(int i=0;i<schema.length;i++){
				if(schema[i]==-1)
					this.lastColumnIndex=i;
			}
		}
	}
}
