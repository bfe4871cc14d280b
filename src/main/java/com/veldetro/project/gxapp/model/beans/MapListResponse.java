/*
 * Wraps a list of MapResponse article beans as one Parcelable so the whole list can travel between
 * Android components; the Parcel constructor and writeToParcel each handle exactly one typed list
 * and must stay in step.
 */
package com.veldetro.project.gxapp.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The articles of a map marker or cluster, handed to MapListActivity as the Parcelable
 * "xiaomi" extra.
 */
public class MapListResponse implements Parcelable {
    private List<MapResponse.ReturnDataBean.ArticleListBean> listBeans;

    public MapListResponse() {
    }

    protected MapListResponse(Parcel in) {
        // Rebuilds each element through ArticleListBean.CREATOR; a list written as null by
        // writeTypedList comes back as null here, not as an empty list.
        listBeans = in.createTypedArrayList(MapResponse.ReturnDataBean.ArticleListBean.CREATOR);
    }

    public List<MapResponse.ReturnDataBean.ArticleListBean> getListBeans() {
        return listBeans;
    }

    public void setListBeans(List<MapResponse.ReturnDataBean.ArticleListBean> listBeans) {
        this.listBeans = listBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list in the form createTypedArrayList expects, with each element written by
        // its own writeToParcel.
        dest.writeTypedList(listBeans);
    }

    public static final Creator<MapListResponse> CREATOR = new Creator<MapListResponse>() {
        @Override
        public MapListResponse createFromParcel(Parcel in) {
            return new MapListResponse(in);
        }

        @Override
        public MapListResponse[] newArray(int size) {
            return new MapListResponse[size];
        }
    };
}
