package com.galvovex.shihuabao.digital.epaper.bean;

/**
 * One article on an e-paper page (an entry of {@link EPaperLayoutResponse.EpaperLayout#list}).
 */
public class EPaperPerResponse {
    /** the e-paper article id (the page's article areas are keyed by it) */
    public int id;
    /** the article's id in the news system (its detail is api/getArticle?aid=fileId) */
    public String fileId;
    public String title;
    /** address of the article's content */
    public String curl;
    public String contentUrl;
    public String shareUrl;
    public String version;
    public String articleType;
    public String pic0;
    /**
     * The article's area on the page image: the corner points of its outline as "x,y;x,y;...", in
     * the pixels of the page (its width and height).
     */
    public String mapping;
}
