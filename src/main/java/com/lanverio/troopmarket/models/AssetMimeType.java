/*
 * Maps each named file type to its MIME type string, with DEFAULT holding the generic binary type
 * application/octet-stream. Each constant passes its string to the constructor, which stores it in
 * a field that getMimeType returns; nothing in this enum changes it afterwards. The constants are
 * grouped by comments into office, miscellaneous, iWork, audio, image, video and text families.
 */
package com.lanverio.troopmarket.models;

public enum AssetMimeType {
    /**
     * The generic binary type, for content that none of the specific constants below describes.
     */
    DEFAULT("application/octet-stream"),

    // Microsoft Office.
    APP_DOC("application/msword"),
    APP_DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    APP_DOTX("application/vnd.openxmlformats-officedocument.wordprocessingml.template"),
    APP_PPT("application/vnd.ms-powerpoint"),
    APP_PPTX("application/vnd.openxmlformats-officedocument.presentationml.presentation"),
    APP_POTX("application/vnd.openxmlformats-officedocument.presentationml.template"),
    APP_PPSX("application/vnd.openxmlformats-officedocument.presentationml.slideshow"),
    APP_XLS("application/vnd.ms-excel"),
    APP_XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    APP_XLTX("application/vnd.openxmlformats-officedocument.spreadsheetml.template"),
    APP_OUTLOOK("application/vnd.ms-outlook"),
    APP_PROJECT("application/vnd.ms-project"),

    // Miscellaneous.
    APP_DLL("application/x-msdownload"),
    APP_ZIP("application/zip"),
    APP_POSTSCRIPT("application/postscript"),
    /**
     * APP_XML and TEXT_XML both describe XML but return different strings, so a string comparison
     * against one does not match the other.
     */
    APP_XML("application/xml"),
    APP_PDF("application/pdf"),
    APP_DVI("application/x-dvi"),
    APP_GTAR("application/x-gtar"),
    APP_TAR("application/x-tar"),
    APP_GZIP("application/x-gzip"),
    APP_XCOMPRESS("application/x-compress"),
    /**
     * Unlike APP_GZIP, this constant carries application/x-compressed.
     */
    APP_GZIP_TAR("application/x-compressed"),
    APP_AI("application/illustrator"),
    APP_SWF("application/x-shockwave-flash"),

    // Apple iWork files.
    APP_IWORK_KEYNOTE("application/x-iwork-keynote-sffkey"),
    APP_IWORK_PAGES("application/x-iwork-pages-sffpages"),
    APP_IWORK_NUMBERS("application/x-iwork-numbers-sffnumbers"),

    // Audio files.
    AUDIO_AIFF("audio/x-aiff"),
    AUDIO_MPEG("audio/mpeg"),
    AUDIO_REALAUDIO("audio/x-pn-realaudio"),
    AUDIO_BASIC("audio/basic"),
    AUDIO_MID("audio/mid"),
    AUDIO_WAV("audio/x-wav"),
    /**
     * A second MP3 constant beside AUDIO_MPEG; the two return different strings.
     */
    AUDIO_MP3("audio/mp3"),

    // Image files.
    IMAGE_BMP("image/bmp"),
    IMAGE_GIF("image/gif"),
    IMAGE_JPEG("image/jpeg"),
    IMAGE_PNG("image/png"),
    IMAGE_TIFF("image/tiff"),
    IMAGE_ICO("image/ico"),
    IMAGE_PSD("image/vnd.adobe.photoshop"),

    // Video files.
    VIDEO_AVI("video/x-msvideo"),
    VIDEO_MPEG("video/mpeg"),
    VIDEO_QUICKTIME("video/quicktime"),
    VIDEO_SGI_MOVIE("video/x-sgi-movie"),
    VIDEO_MP4("video/mp4"),

    // Text/code files.
    TEXT_PLAIN("text/plain"),
    TEXT_CSS("text/css"),
    TEXT_RICH_TEXT("text/richtext"),
    TEXT_HTML("text/html"),
    TEXT_XML("text/xml"),
    TEXT_TAB_SEPARATED_VALUES("text/tab-separated-values"),
    TEXT_COMMA_SEPARATED_VALUES("text/comma-separated-values"),
    TEXT_VCARD("text/x-vcard"),
    /**
     * TEXT_COMMA_SEPARATED_VALUES and TEXT_CSV both cover comma-separated data with different
     * strings.
     */
    TEXT_CSV("text/csv"),
    TEXT_RTF("text/rtf");

    /**
     * Set only by the constructor and never reassigned, so each constant's string stays fixed.
     */
    private String mimeType;

    AssetMimeType(String mimeType){
        this.mimeType = mimeType;
    }

    /**
     * Returns the string given to this constant, for example image/png for IMAGE_PNG.
     */
    public String getMimeType(){
        return mimeType;
    }

}
