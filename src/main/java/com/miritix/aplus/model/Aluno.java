/*
 * Plain bean holding a student's name, id and grade as strings; each field is read and written
 * only through its own getter and setter pair, with no parsing or checking.
 */
package com.miritix.aplus.model;

/**
 * Student data as the server sends it, all kept as strings.
 */
public class Aluno {
    private String nome;
    private String facebook_id;
    private String nota;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }
}
