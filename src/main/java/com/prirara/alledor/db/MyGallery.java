/*
 * Serializable, mutable record for one saved gallery item, mapped by MyGalleryDao to the
 * MY_GALLERY table. Every column has a getter and setter, and the full constructor takes them in
 * table column order.
 */
package com.prirara.alledor.db;

import java.io.Serializable;

public class MyGallery implements Serializable {
  /**
   * Boxed so an unsaved item can have null here; MyGalleryDao sets it from the SQLite row ID after
   * insert.
   */
  private Long id;
  private String myId;
  private String prompt;
  private String promptOrigin;
  private String url;
  private String url2;
  private String uuid;
  private String path;
  /**
   * Primitive, so it can never be null and is always written as a number.
   */
  private long date;

  /**
   * Argument order matches column order 0 to 8, which MyGalleryDao.readEntity relies on when
   * building an object from a cursor row.
   */
  public MyGallery(Long id, String myId, String prompt,
      String promptOrigin, String url, String url2, String uuid, String path, long date) {
    this.id = id;
    this.myId = myId;
    this.prompt = prompt;
    this.promptOrigin = promptOrigin;
    this.url = url;
    this.url2 = url2;
    this.uuid = uuid;
    this.path = path;
    this.date = date;
  }

  public long getDate() {
    return date;
  }

  public Long getId() {
    return id;
  }

  public String getMyId() {
    return myId;
  }

  public String getPath() {
    return path;
  }

  public String getPrompt() {
    return prompt;
  }

  public String getPromptOrigin() {
    return promptOrigin;
  }

  public String getUrl() {
    return url;
  }

  public String getUrl2() {
    return url2;
  }

  public String getUuid() {
    return uuid;
  }

  public void setDate(long date) {
    this.date = date;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setMyId(String myId) {
    this.myId = myId;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setPrompt(String prompt) {
    this.prompt = prompt;
  }

  public void setPromptOrigin(String promptOrigin) {
    this.promptOrigin = promptOrigin;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setUrl2(String url2) {
    this.url2 = url2;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }
}
