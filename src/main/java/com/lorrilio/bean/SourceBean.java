/*
 * Holds two lists of Source nodes, under SOURCE and COGNITION, where each Source can nest child
 * Sources to any depth. Source is Parcelable: writeToParcel writes children first and then the
 * four strings, and the Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package com.lorrilio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SourceBean {

    private ArrayList<Source> SOURCE;
    private ArrayList<Source> COGNITION;
    public ArrayList<Source> getSOURCE() {
        return SOURCE;
    }

    public void setSOURCE(ArrayList<Source> SOURCE) {
        this.SOURCE = SOURCE;
    }

    public ArrayList<Source> getCOGNITION() {
        return COGNITION;
    }

    public void setCOGNITION(ArrayList<Source> COGNITION) {
        this.COGNITION = COGNITION;
    }

    public static class Source implements Parcelable{
        private ArrayList<SourceBean.Source> children;
        private String id;
        private String name;
        private String showType;
        private String pathwayValue;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public String getPathwayValue() {
            return pathwayValue;
        }

        public void setPathwayValue(String pathwayValue) {
            this.pathwayValue = pathwayValue;
        }

        public ArrayList<SourceBean.Source> getChildren() {
            return children;
        }

        public void setChildren(ArrayList<SourceBean.Source> children) {
            this.children = children;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Children are written as a list of Parcelable values, so a nested tree is written
            // recursively. A null list comes back as an empty list, since the reading constructor
            // always allocates one.
            dest.writeList(children);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(showType);
            dest.writeString(pathwayValue);
        }

        /**
         * Static CREATOR field that Android uses to rebuild Source objects, including each nested
         * child read by readList.
         */
        public static final Parcelable.Creator<Source> CREATOR = new Parcelable.Creator<Source>() {
            public Source createFromParcel(Parcel in) {
                return new Source(in);
            }

            public Source[] newArray(int size) {
                return new Source[size];
            }
        };

        /**
         * Leaves every field null, for building through setters.
         */
        public Source() {
        }

        /**
         * Must read fields in exactly the order writeToParcel wrote them; any mismatch would shift
         * every string that follows.
         */
        protected Source(Parcel in) {
            children = new ArrayList<>();
            // Passes Source's class loader so nested Source objects can be recreated through
            // CREATOR.
            in.readList(children, Source.class.getClassLoader());

            id = in.readString();
            name = in.readString();
            showType = in.readString();
            pathwayValue = in.readString();
        }
    }



}
