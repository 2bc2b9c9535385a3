/*
 * Holds the string constants shared across the model: the SharedPreferences file name, the host
 * that THttpReq puts into every request URL, and the keys under which TUserSettings stores and
 * reads each user and room value. Pairing a key with the right getter matters, since each key
 * holds a single type.
 */
package com.miritix.aplus.model;

public class TCodes {
	/**
	 * Every TUserSettings method opens the preferences under this name, so changing it leaves all
	 * values stored earlier unreachable.
	 */
	public static final String SHARED_PREFERENCES = "aa91_" + "SHARED_PREFERENCES";
	public static final String IP = "api-host.example";
	public static final String PORTA_TCP = "";
	public static final String TAG = "aa41_Aplus";
	/**
	 * Used only as a preference key: inserirEstudanteNaSala reads the room password stored under
	 * it and sends that in the URL.
	 */
	public static final String PASSWORD = "passwordahusuahu";
	public static final String NOME_SALA = "aa17_NOME_SALA";
	public static final String EMAIL = "aa31_EMAIL";
	public static final String PUSH_ID = "aa51_PUSH_ID";
	public static final String UNIQUE_DEVICE_ID = "aa71_UNIQUE_DEVICE_ID";
	public static final String DEVICE_ID = "aa81_DEVICE_ID";
	public static final String NOME = "aa13_NOME";
	public static final String TODAS_SALAS = "asdTODAS_SALAS";
	public static final String PHONE_NAME = "aa61_PHONE_NAME";
	public static final String LOGADO_SUCESSO = "aSASaa21_LOGADO_SUCESSO";
	public static final String FACEBOOK_ID_PROFESSOR = "aa112_FACEBOOK_ID_PROFESSOR";
	public static final String FACEBOOK_ID_MINE = "aa12_FACEBOOK_ID_MINE";
	public static final String FACEBOOK_ID_ALUNO = "aa18_FACEBOOK_ID_ALUNO";
	public static final String NOME_NOVA_SALA = "aa14_NOME_NOVA_SALA";
	public static final String DESCRICAO_NOVA_SALA = "aa15_DESCRICAO_NOVA_SALA";
	public static final String SEMESTRE_NOVA_SALA = "aa16_SEMESTRE_NOVA_SALA";
	public static final String PASSWORD_NOVA_SALA = "PASSWORD_NOVA_SALA";
	public static final String POSITION = "aa19_POSITION";
	public static final String SALAS_QUE_PARTICIPO = "SALAS_QUE_PARTICIPO";
	public static final String SALAS_QUE_CRIEI = "SALAS_QUE_CRIEI";
	public static final String ALUNOS_DA_SALA = "ALUNOS_DA_SALA";
	public static final String RANK_DA_SALA = "RANK_DA_SALA";
	public static final String ActivitySalasQueParticipo = "ActivitySalasQueParticipo";
	public static final String ActivitySalasQueCriei = "ActivitySalasQueCriei";
	public static final String ActivityPrincipal = "ActivityPrincipal";
	/**
	 * This key holds a boolean that isFirstTime reads and then sets to false; reading it through
	 * getData would fail on the type mismatch.
	 */
	public static final String FIRST_TIME = "aa111_FIRST_TIME";

}
