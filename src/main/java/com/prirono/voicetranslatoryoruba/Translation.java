/*
 * Data holder for one translation record: the input and output languages, the texts, the document
 * fields and the database row id. TranslationStore reads its getters when inserting a row and
 * fills a new instance through its setters for each row it loads.
 */
package com.prirono.voicetranslatoryoruba;

public class Translation {

    private String languageIn;
    private String textIn;
    private String languageOut;
    private String textOut;
    private String docIn;
    private String docOut;
    /**
     * Row ID from the Translate table. It is 0 after the no-argument constructor until setId is
     * called.
     */
    private int id;

    /**
     * The arguments run id, languageIn, languageOut, textIn, textOut, docIn, docOut, which is not
     * the field declaration order. Callers passing values by position must follow this order.
     */
    public Translation(int id,String languageIn,  String languageOut, String textIn, String textOut, String docIn, String docOut){
        this.id = id;
        this.languageIn = languageIn;
        this.languageOut = languageOut;
        this.textIn = textIn;
        this.textOut = textOut;
        this.docIn = docIn;
        this.docOut = docOut;
    }

    /**
     * Used by TranslationStore, which fills every field through the setters.
     */
    public Translation() {

    }

    public String getDocIn() {
        return docIn;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDocIn(String docIn) {
        this.docIn = docIn;
    }

    public String getDocOut() {
        return docOut;
    }

    public void setDocOut(String docOut) {
        this.docOut = docOut;
    }

    public int getId() {
        return id;
    }

    public void setLanguageIn(String languageIn) {
        this.languageIn = languageIn;
    }
    public String getLanguageIn(){
        return this.languageIn;
    }
    public void setLanguageOut(String languageOut) {
        this.languageOut = languageOut;
    }
    public String getLanguageOut(){
        return this.languageOut;
    }

    public void setTextIn(String textIn) {
        this.textIn = textIn;
    }
    public String getTextIn(){
        return this.textIn;
    }

    public void setTextOut(String textOut) {
        this.textOut = textOut;
    }
    public String getTextOut(){
        return this.textOut;
    }
    
}
