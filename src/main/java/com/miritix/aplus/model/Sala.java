/*
 * Room record held in App's salas list: name, semester, unique id, description, a Facebook id and
 * a closed flag kept as a string. Every field starts null and is set through its setter.
 * CardAdater reads getNome by row position to record which room was tapped.
 */
package com.miritix.aplus.model;

public class Sala {
    private String nome;
    private  String semestre;
    private String idUnico;
    private String descricao;

    private String facebookid;
    private String isClosed;

    public String getIsClosed() {

        return  isClosed;

    }

    public void setIsClosed(String isclosed) {

        isClosed = isclosed;

    }

    public String getFacebookid() {
        return facebookid;
    }

    public void setFacebookid(String facebookid) {
        this.facebookid = facebookid;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getIdUnico() {
        return idUnico;
    }

    public void setIdUnico(String idUnico) {
        this.idUnico = idUnico;
    }

    public String getSemestre() {
        return semestre;
    }

    public void setSemestre(String d) {
        this.semestre = d;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nomee) {
        this.nome = nomee;
    }

}
