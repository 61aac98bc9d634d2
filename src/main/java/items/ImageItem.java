/*
 * Plain holder for one image row; all fields are public strings with no checks or defaults.
 */
package items;

/**
 * A row of tableImageModel. linkImg, idImage and the two hashCode fields make up the key; the
 * two list fields may be null.
 */
public class ImageItem {
    public String hashCodeListAlbumOfImage;
    public String hashCodeListTagOfImage;
    public String idImage;
    public String linkImg;
    public String listAlbumOfImage;
    public String listTagOfImage;
}
