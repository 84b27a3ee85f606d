/*
 * Tracks the paging state for loading items: the current page, the page size, a count of loaded
 * elements and whether another page may be loaded. The update methods move the counters by one
 * step. initPagination and resetValues restore page 0, size 20, count 0 and no further loading.
 * The state is parcelled as three ints followed by one byte for the flag.
 */
package com.daldetor.letitguide.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Pagination implements Parcelable {

	private int currentPage;
	private int maxItemsPerPage;
	private int currentElementLoaded;
	private boolean canLoadNextItems;

	public Pagination() {
		this.initPagination();
	}

	/**
	 * Values of zero or less are clamped: a currentPage of -3 becomes 0, and a maxItemsPerPage of
	 * 0 becomes 20. currentElementLoaded stays 0 and canLoadNextItems stays false.
	 */
	public Pagination(int currentPage, int maxItemsPerPage) {
		this.currentPage = currentPage <= 0 ? 0 : currentPage;
		this.maxItemsPerPage = maxItemsPerPage <= 0 ? 20 : maxItemsPerPage;
	}

	public Pagination(int currentPage, int maxItemsPerPage, int currentElementLoaded) {
		this(currentPage, maxItemsPerPage);
		this.currentElementLoaded = currentElementLoaded;
	}

	protected Pagination(Parcel in) {
		currentPage = in.readInt();
		maxItemsPerPage = in.readInt();
		currentElementLoaded = in.readInt();
		// Any nonzero byte reads back as true, which matches the 1 or 0 that writeToParcel stores.
		canLoadNextItems = in.readByte() != 0;
	}

	public void initPagination(){
		this.currentPage = 0;
		this.maxItemsPerPage = 20;
		this.currentElementLoaded = 0;
		this.canLoadNextItems = false;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getMaxItemsPerPage() {
		return maxItemsPerPage;
	}

	/**
	 * Unlike the two-argument constructor, this setter does not replace a value of 0 or less with
	 * 20.
	 */
	public void setMaxItemsPerPage(int maxItemsPerPage) {
		this.maxItemsPerPage = maxItemsPerPage;
	}

	public int getCurrentElementLoaded() {
		return currentElementLoaded;
	}

	public void setCurrentElementLoaded(int currentElementLoaded) {
		this.currentElementLoaded = currentElementLoaded;
	}

	/**
	 * Returns currentPage + 1 without changing the field, so page 0 gives 1; updateNextPage is
	 * what actually advances it.
	 */
	public int getNextPage(){
		return currentPage+1;
	}

	public void updateNextPage(){
		this.currentPage++;
	}

	/**
	 * No lower bound is enforced here: starting from page 0, this leaves currentPage at -1.
	 */
	public void updatePreviousPage(){
		this.currentPage--;
	}

	public void updateNextElementLoaded(){
		this.currentElementLoaded++;
	}

	public void updatePreviousElementLoaded(){
		this.currentElementLoaded--;
	}

	public boolean canLoadNextItems() {
		return canLoadNextItems;
	}

	public void setCanLoadNextItems(boolean canLoadNextItems) {
		this.canLoadNextItems = canLoadNextItems;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(currentPage);
		dest.writeInt(maxItemsPerPage);
		dest.writeInt(currentElementLoaded);
		dest.writeByte((byte) (canLoadNextItems ? 1 : 0));
	}

	public static final Creator<Pagination> CREATOR = new Creator<Pagination>() {
		@Override
		public Pagination createFromParcel(Parcel in) {
			return new Pagination(in);
		}

		@Override
		public Pagination[] newArray(int size) {
			return new Pagination[size];
		}
	};

	public void resetValues() {
		this.initPagination();
	}
}
