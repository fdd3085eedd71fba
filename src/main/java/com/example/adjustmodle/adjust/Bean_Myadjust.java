package com.example.adjustmodle.adjust;

/**
 * Plain holder for one adjustment entry. Only the full constructor ties oldprogress to
 * initialProgress; setters never keep fields in step.
 */
public class Bean_Myadjust {
	private boolean haschange;
	private int src;
	private String name;
	private int maxprogress;
	private int initialProgress;
	private int progress;
	private int oldprogress;
	private int changesrc;
	
	public int getChangesrc() {
		return changesrc;
	}

	public void setChangesrc(int changesrc) {
		this.changesrc = changesrc;
	}

	public Bean_Myadjust(boolean haschange,int src,String name,int maxprogress,int initialProgress,int progress,int changesrc){
		this.haschange=haschange;
		this.src=src;
		this.name=name;
		this.maxprogress=maxprogress;
		this.initialProgress=initialProgress;
		this.progress=progress;
		// oldprogress is seeded from initialProgress, not from the progress argument, so the two
		// differ whenever a caller passes a progress other than initialProgress.
		this.oldprogress=initialProgress;
		this.changesrc = changesrc;
	}
	/**
	 * Leaves every int at 0, name null and haschange false.
	 */
	public Bean_Myadjust(){
	}
	public boolean isHaschange() {
		return haschange;
	}
	public void setHaschange(boolean haschange) {
		this.haschange = haschange;
	}
	public int getSrc() {
		return src;
	}
	public void setSrc(int src) {
		this.src = src;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getMaxprogress() {
		return maxprogress;
	}
	public void setMaxprogress(int maxprogress) {
		this.maxprogress = maxprogress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public int getProgress() {
		return progress;
	}
	public int getInitialProgress() {
		return initialProgress;
	}
	public void setInitialProgress(int initialProgress) {
		this.initialProgress = initialProgress;
	}
	public void setOldprogress(int oldprogress) {
		this.oldprogress = oldprogress;
	}
	public int getOldprogress() {
		return oldprogress;
	}
	
	
}
