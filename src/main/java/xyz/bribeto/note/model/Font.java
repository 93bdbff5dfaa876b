package xyz.bribeto.note.model;

/**
 * A font of fontlist.json: name is shown, alias names the downloaded file, url is the zip to
 * download; localPath is set once the font file is on the device.
 */
public class Font {
    private String name;
    private String alias;
    private String url;
    private String localPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * There is no setter. The url is set only when fontlist.json is parsed.
     */
    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
