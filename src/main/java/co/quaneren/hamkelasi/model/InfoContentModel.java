/*
 * Holds one information item parsed by Gson: id, title, description, type, creation date, a link,
 * a visit count and a list of attached files. Each entry in Files_link carries a link, a uuid, an
 * original name and a Meta object of file details, so data runs from the item to its file list and
 * from each file to its metadata. All fields are private and are exposed only through getters.
 * Nothing beyond Gson's own parsing checks the values.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InfoContentModel {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Kept as raw text; nothing here limits it to a fixed set of values.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("create_date")
    @Expose
    private String create_date;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Null when files_link is missing; an empty JSON array gives an empty list.
     */
    @SerializedName("files_link")
    @Expose
    private List<Files_link> files_link;
    /**
     * An int, so a missing count reads as 0.
     */
    @SerializedName("visited_count")
    @Expose
    private int visited_count;




    public int getVisited_count() {
        return visited_count;
    }

    public List<Files_link> getFiles_link() {
        return files_link;
    }

    public String getLink() {
        return link;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    /**
     * One attached file. Its Meta is InfoContentModel.Meta, a different class from ChatModel.Meta
     * despite the shared simple name, so code that imports both must qualify one of them.
     */
    public static class Files_link
    {
        @SerializedName("link")
        @Expose
        private String link;
        @SerializedName("meta")
        @Expose
        private Meta meta;
        @SerializedName("uuid")
        @Expose
        private String uuid;
        @SerializedName("orig_name")
        @Expose
        private String orig_name;

        public String getLink() {
            return link;
        }

        /**
         * Null when the file has no meta object.
         */
        public Meta getMeta() {
            return meta;
        }

        public String getOrig_name() {
            return orig_name;
        }

        public String getUuid() {
            return uuid;
        }
    }

    public static class Meta
    {
        /**
         * FileSize and ImageSize are kept as the text the JSON sends; nothing here converts them
         * to numbers.
         */
        @SerializedName("FileSize")
        @Expose
        private String FileSize;
        /**
         * ImageHeight, ImageWidth, BitDepth and Megapixels are primitives that read as 0 when
         * their keys are absent, so a zero can mean missing; a non-numeric JSON value for any of
         * them makes Gson fail.
         */
        @SerializedName("ImageHeight")
        @Expose
        private int ImageHeight;
        @SerializedName("Software")
        @Expose
        private String Software;
        @SerializedName("FileType")
        @Expose
        private String FileType;
        @SerializedName("Interlace")
        @Expose
        private String Interlace;
        @SerializedName("CreatorTool")
        @Expose
        private String CreatorTool;
        @SerializedName("DerivedFromInstanceID")
        @Expose
        private String DerivedFromInstanceID;
        @SerializedName("ColorType")
        @Expose
        private String ColorType;
        @SerializedName("MIMEType")
        @Expose
        private String MIMEType;
        @SerializedName("DerivedFromDocumentID")
        @Expose
        private String DerivedFromDocumentID;
        @SerializedName("Megapixels")
        @Expose
        private double Megapixels;
        @SerializedName("XMPToolkit")
        @Expose
        private String XMPToolkit;
        @SerializedName("BitDepth")
        @Expose
        private int BitDepth;
        @SerializedName("Compression")
        @Expose
        private String Compression;
        @SerializedName("ImageSize")
        @Expose
        private String ImageSize;
        @SerializedName("Filter")
        @Expose
        private String Filter;
        @SerializedName("InstanceID")
        @Expose
        private String InstanceID;
        @SerializedName("FileTypeExtension")
        @Expose
        private String FileTypeExtension;
        @SerializedName("ImageWidth")
        @Expose
        private int ImageWidth;
        @SerializedName("DocumentID")
        @Expose
        private String DocumentID;
        public String getFileSize() {
            return FileSize;
        }

        public int getImageHeight() {
            return ImageHeight;
        }

        public String getSoftware() {
            return Software;
        }

        public String getFileType() {
            return FileType;
        }

        public String getInterlace() {
            return Interlace;
        }

        public String getCreatorTool() {
            return CreatorTool;
        }

        public String getDerivedFromInstanceID() {
            return DerivedFromInstanceID;
        }

        public String getColorType() {
            return ColorType;
        }

        public String getMIMEType() {
            return MIMEType;
        }

        public String getDerivedFromDocumentID() {
            return DerivedFromDocumentID;
        }

        public double getMegapixels() {
            return Megapixels;
        }

        public String getXMPToolkit() {
            return XMPToolkit;
        }

        public int getBitDepth() {
            return BitDepth;
        }

        public String getCompression() {
            return Compression;
        }

        public String getImageSize() {
            return ImageSize;
        }

        public String getFilter() {
            return Filter;
        }

        public String getInstanceID() {
            return InstanceID;
        }

        public String getFileTypeExtension() {
            return FileTypeExtension;
        }

        public int getImageWidth() {
            return ImageWidth;
        }

        public String getDocumentID() {
            return DocumentID;
        }
    }
}
