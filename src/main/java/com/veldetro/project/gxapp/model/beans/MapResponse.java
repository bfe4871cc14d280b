/*
 * Models the map article reply as returnData, then newsList, then ArticleListBean, with each
 * article's author in a nested SpiderUserBean. ArticleListBean and SpiderUserBean implement
 * Parcelable by hand: writeToParcel writes the fields in a fixed order, the protected Parcel
 * constructor reads them back in that same order, and CREATOR is the entry point Android calls to
 * rebuild them. MapResponse and ReturnDataBean are plain holders without Parcelable support, so
 * only the article level can be passed on.
 */
package com.veldetro.project.gxapp.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Raw body of the CMS map article list (base_map + cmsapi/api/articles/getArticleList).
 * ArticleListBean is Parcelable because MapListResponse carries it to MapListActivity.
 */
public class MapResponse {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnDataBean returnData) {
        this.returnData = returnData;
    }

    public static class ReturnDataBean {
        /**
         * Stays null when unset, so callers must check before iterating.
         */
        private List<ArticleListBean> newsList;

        public List<ArticleListBean> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<ArticleListBean> newsList) {
            this.newsList = newsList;
        }

        public static class ArticleListBean implements Parcelable {
            /**
             * A String here, while SpeicalBean and MatrixListBean hold their ids as int; moving
             * ids between these beans needs a conversion.
             */
            private String id;
            private int type;
            private String title;
            /**
             * Latitude and longitude are kept as text; this class does no numeric parsing or range
             * check.
             */
            private String latitude;
            private String longitude;
            private String prop4;
            /**
             * A primitive int, so a missing count reads as 0.
             */
            private int hitCount;
            private String logo;
            private String referName;
            private String publishDate;
            private String url;
            private String summary;
            private SpiderUserBean spider_user;

            public ArticleListBean() {
            }

            /**
             * Reads strictly in the order writeToParcel writes: id, type, title, latitude,
             * longitude, prop4, hitCount, logo, referName, publishDate, url, summary, spider_user.
             * Adding, removing or reordering a field on only one side shifts every later read. For
             * example, if prop4 were written after hitCount but still read before it, readString
             * would consume the int's bytes and every field after it would come back wrong or
             * throw.
             */
            protected ArticleListBean(Parcel in) {
                id = in.readString();
                type = in.readInt();
                title = in.readString();
                latitude = in.readString();
                longitude = in.readString();
                prop4 = in.readString();
                hitCount = in.readInt();
                logo = in.readString();
                referName = in.readString();
                publishDate = in.readString();
                url = in.readString();
                summary = in.readString();
                // Uses SpiderUserBean's class loader to resolve the class name that
                // writeParcelable stored; a null spider_user is written as null and comes back as
                // null.
                spider_user = in.readParcelable(SpiderUserBean.class.getClassLoader());
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getProp4() {
                return prop4;
            }

            public void setProp4(String prop4) {
                this.prop4 = prop4;
            }

            public int getHitCount() {
                return hitCount;
            }

            public void setHitCount(int hitCount) {
                this.hitCount = hitCount;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getReferName() {
                return referName;
            }

            public void setReferName(String referName) {
                this.referName = referName;
            }

            public String getPublishDate() {
                return publishDate;
            }

            public void setPublishDate(String publishDate) {
                this.publishDate = publishDate;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public SpiderUserBean getSpider_user() {
                return spider_user;
            }

            public void setSpider_user(SpiderUserBean spider_user) {
                this.spider_user = spider_user;
            }

            @Override
            public int describeContents() {
                // Returns 0 because no field is a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeInt(type);
                dest.writeString(title);
                dest.writeString(latitude);
                dest.writeString(longitude);
                dest.writeString(prop4);
                dest.writeInt(hitCount);
                dest.writeString(logo);
                dest.writeString(referName);
                dest.writeString(publishDate);
                dest.writeString(url);
                dest.writeString(summary);
                // Passes the caller's flags on to the nested SpiderUserBean so it is written under
                // the same conditions as its parent.
                dest.writeParcelable(spider_user, flags);
            }

            /**
             * Must stay public, static, final and named CREATOR for Android to find it;
             * MapListResponse also uses it directly to rebuild its list.
             */
            public static final Creator<ArticleListBean> CREATOR = new Creator<ArticleListBean>() {
                @Override
                public ArticleListBean createFromParcel(Parcel in) {
                    return new ArticleListBean(in);
                }

                @Override
                public ArticleListBean[] newArray(int size) {
                    return new ArticleListBean[size];
                }
            };

            /**
             * Follows the same rule as its parent: the constructor reads userImage, then
             * userNickName, matching the write order in writeToParcel.
             */
            public static class SpiderUserBean implements Parcelable {
                private String userImage;
                private String userNickName;

                public SpiderUserBean() {
                }

                /**
                 * Reading these two Strings in the opposite order would swap the avatar and the
                 * nickname without any error.
                 */
                protected SpiderUserBean(Parcel in) {
                    userImage = in.readString();
                    userNickName = in.readString();
                }

                public String getUserImage() {
                    return userImage;
                }

                public void setUserImage(String userImage) {
                    this.userImage = userImage;
                }

                public String getUserNickName() {
                    return userNickName;
                }

                public void setUserNickName(String userNickName) {
                    this.userNickName = userNickName;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(userImage);
                    dest.writeString(userNickName);
                }

                public static final Creator<SpiderUserBean> CREATOR = new Creator<SpiderUserBean>() {
                    @Override
                    public SpiderUserBean createFromParcel(Parcel in) {
                        return new SpiderUserBean(in);
                    }

                    @Override
                    public SpiderUserBean[] newArray(int size) {
                        return new SpiderUserBean[size];
                    }
                };
            }
        }
    }
}
