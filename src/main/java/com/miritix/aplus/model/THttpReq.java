package com.miritix.aplus.model;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class THttpReq extends THttpRequisition implements ListenerHttpRequisition {

	/**
	 * Insere o estudante na nuvem
	 * 
	 * Montar a url e chamar o metodo getInputStreamFromUrl
	 * 
	 * @see {@link THttpRequisition#getInputStreamFromUrl ( Activity ,
	 *      String, TCallback)}
	 */
	@Override
	public int inserirEstudante(Activity act, TCallback callback) {
		String facebookId = getSettings().getData(act, TCodes.FACEBOOK_ID_MINE);
		String nome = getSettings().getData(act, TCodes.NOME);
		int erro = 0;
		try {
			// requisicao
			String url = "http://" + TCodes.IP + "/insertStudent?" + "nome="
					+ Encode(nome) + "&" + "facebook_id="
					+ Encode(facebookId) + "&" + "array_sala="
					+ Encode("0") + "&" + "nota=" + Encode("0");

			// chama o metodo da superclasse para realizar o acesso a nuvem
			getInputStreamFromUrl(act, url, callback);

		} catch (Exception e) {
			e.printStackTrace();
			erro = 1;
		}
		return erro;
	}

	/**
	 * Busca todas as salas
	 * 
	 * @see {@link THttpRequisition#getInputStreamFromUrl ( Activity ,
	 *      String, TCallback)}
	 */
	@Override
	public int buscarTodasSalas(Activity act, TCallback callback) {
		int erro = 0;
		try {
			// requisicao
			String url = "http://" + TCodes.IP + "/getAllRooms";

			// chama o metodo da superclasse para realizar o acesso a nuvem
			getInputStreamFromUrl(act, url, callback);

		} catch (Exception e) {
			e.printStackTrace();
			erro = 1;
		}
		return erro;
	}

	/**
	 * 
	 * Cria a sala vinculada ao seu facebook ID
	 * 
	 * @see {@link THttpRequisition#getInputStreamFromUrl ( Activity ,
	 *      String, TCallback)}
	 */
	@Override
	public int criarSala(Activity act, TCallback callback) {
		int erro = 0;
		try {
			String nome = getSettings().getData(act, TCodes.NOME_NOVA_SALA);
			String descricao = getSettings().getData(act, TCodes.DESCRICAO_NOVA_SALA);
			String semestre = getSemestre();
			String facebookId = getSettings().getData(act, TCodes.FACEBOOK_ID_MINE);
			String password = getSettings().getData(act, TCodes.PASSWORD_NOVA_SALA);
			// requisicao
			String url = "http://" + TCodes.IP + "/createRoom?" + "nome="
					+ Encode(nome) + "&" + "semestre=" + Encode(semestre) + "&"
					+ "descricao=" + Encode(descricao) + "&" + "owner_id="
					+ Encode(facebookId) + "&" + "password="
					+ Encode(password);

			// chama o metodo da superclasse para realizar o acesso a nuvem
			getInputStreamFromUrl(act, url, callback);

		} catch (Exception e) {
			e.printStackTrace();
			erro = 1;
		}
		return erro;
	}

	/**
	 * 
	 * Recebe a data do dia atual e define se ele esta no primeiro ou segundo
	 * semestre, partesData[2] == ano
	 */
	private String getSemestre() {
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		// partesData[1] == mes
		String[] partesData = df.format(c.getTime()).split("-");
		String retorno;
		if (partesData[1].equals("01") || partesData[1].equals("02")
				|| partesData[1].equals("03") || partesData[1].equals("04")
				|| partesData[1].equals("05") || partesData[1].equals("06"))
			retorno = "1º sem. de ";
		else
			retorno = "2º sem. de ";

		retorno += partesData[2];
		return retorno;
	}

	/**
	 * 
	 * Aceita o aluno para a sala
	 * 
	 * @see {@link THttpRequisition#getInputStreamFromUrl ( Activity ,
	 *      String, TCallback)}
	 */
	@Override
	public int inserirEstudanteNaSala(Activity act, TCallback callback) {
		String password = getSettings().getData(act, TCodes.PASSWORD);
		String nomeSala = getSettings().getData(act, TCodes.NOME_SALA);
		String faceidAluno = getSettings().getData(act, TCodes.FACEBOOK_ID_MINE);
		int erro = 0;
		try {
			// requisicao
			String url = "http://" + TCodes.IP + "/insertStudentAtRoom?"
					+ "facebook_id=" + Encode(faceidAluno) + "&" + "nome_sala="
					+ Encode(nomeSala) + "&" + "password=" + Encode(password);

			// chama o metodo da superclasse para realizar o acesso a nuvem
			getInputStreamFromUrl(act, url, callback);

		} catch (Exception e) {
			e.printStackTrace();
			erro = 1;
		}
		return erro;
	}

	/**
	 * 
	 * Busca todos os alunos da sala
	 * 
	 * @see {@link THttpRequisition#getInputStreamFromUrl ( Activity ,
	 *      String, TCallback)}
	 */
	@Override
	public int buscarEstudantesNaSala(Activity act, TCallback callback) {
		String nomeSala = getSettings().getData(act, TCodes.NOME_SALA);
		int erro = 0;
		try {
			// requisicao
			String url = "http://" + TCodes.IP
					+ "/getAllStudentsAtRoom?" + "nome_sala="
					+ Encode(nomeSala);

			// chama o metodo da superclasse para realizar o acesso a nuvem
			getInputStreamFromUrl(act, url, callback);

		} catch (Exception e) {
			e.printStackTrace();
			erro = 1;
		}
		return erro;
	}

	/**
	 * 
	 * adiciona um ponto ao aluno na sala
	 * 
	 * @see {@link THttpRequisition#getInputStreamFromUrl ( Activity ,
	 *      String, TCallback)}
	 */
	@Override
	public int adicionarPontoParaAluno(Activity act, TCallback callback) {
		String facebookIdAluno = getSettings().getData(act, TCodes.FACEBOOK_ID_ALUNO);
		String nomeSala = getSettings().getData(act, TCodes.NOME_SALA);
		int erro = 0;
		try {
			// requisicao
			String url = "http://" + TCodes.IP + "/addPointById?"
					+ "facebook_id=" + Encode(facebookIdAluno) + "&"
					+ "nome_sala=" + Encode(nomeSala);

			// chama o metodo da superclasse para realizar o acesso a nuvem
			getInputStreamFromUrl(act, url, callback);

		} catch (Exception e) {
			e.printStackTrace();
			erro = 1;
		}
		return erro;
	
	}

	/**
	 * 
	 * remove um ponto do aluno na sala
	 * 
	 * @see {@link THttpRequisition#getInputStreamFromUrl ( Activity ,
	 *      String, TCallback)}
	 */
	@Override
	public int removerPontoParaAluno(Activity act, TCallback callback) {
		int erro = 0;
		try {
			String facebookIdAluno = getSettings().getData(act, TCodes.FACEBOOK_ID_ALUNO);
			String nomeSala = getSettings().getData(act, TCodes.NOME_SALA);
			// requisicao
			String url = "http://" + TCodes.IP
					+ "/decreasePointById?" + "facebook_id="
					+ Encode(facebookIdAluno) + "&" + "nome_sala="
					+ Encode(nomeSala);

			// chama o metodo da superclasse para realizar o acesso a nuvem
			getInputStreamFromUrl(act, url, callback);

		} catch (Exception e) {
			e.printStackTrace();
			erro = 1;
		}
		return erro;
	}

	/**
	 * 
	 * busca o rank da sala
	 * 
	 * @see {@link THttpRequisition#getInputStreamFromUrl ( Activity ,
	 *      String, TCallback)}
	 */
	@Override
	public int getRank(Activity act, TCallback callback) {
		int erro = 0;
		try {
			String nomeSala = getSettings().getData(act, TCodes.NOME_SALA);
			// requisicao
			String url = "http://" + TCodes.IP + "/getRank?" + "nome_sala="
					+ Encode(nomeSala);

			// chama o metodo da superclasse para realizar o acesso a nuvem
			getInputStreamFromUrl(act, url, callback);

		} catch (Exception e) {
			e.printStackTrace();
			erro = 1;
		}
		return erro;

	

	}

	/**
	 * 
	 * Busca as salas em que o usuario esta inserido
	 */
	
	@Override
	public int getSalasQueEstouInserido(Activity act, TCallback callback) {
		int erro = 0;
		try {
			String facebookId = getSettings().getData(act, TCodes.FACEBOOK_ID_MINE);
			// requisicao
			String url = "http://" + TCodes.IP + "/getAllRoomsThatImAdded?" + "facebook_id="
					+ Encode(facebookId);

			// chama o metodo da superclasse para realizar o acesso a nuvem
			getInputStreamFromUrl(act, url, callback);

		} catch (Exception e) {
			e.printStackTrace();
			erro = 1;
		}
		return erro;
	}

	/**
	 * Busca as salas criadas pelo usuario
	 */
	@Override
	public int getSalasQueCriei(Activity act, TCallback callback) {
		int erro = 0;
		try {
			String facebookId = getSettings().getData(act, TCodes.FACEBOOK_ID_MINE);

			// requisicao
			String url = "http://" + TCodes.IP + "/getOwner?" + "facebook_id="
					+ Encode(facebookId);

			// chama o metodo da superclasse para realizar o acesso a nuvem
			getInputStreamFromUrl(act, url, callback);

		} catch (Exception e) {
			e.printStackTrace();
			erro = 1;
		}
		return erro;
	}

	/**
	 * Busca as salas em que o usuario participa
	 */
	@Override
	public int buscarSalasQueParticipo(Activity act, TCallback callback) {
		int erro = 0;
		try {
			String facebookId = getSettings().getData(act, TCodes.FACEBOOK_ID_MINE);

			// requisicao
			String url = "http://" + TCodes.IP + "/getAllRoomsThatImAdded?" + "facebook_id="
					+ Encode(facebookId);

			// chama o metodo da superclasse para realizar o acesso a nuvem
			getInputStreamFromUrl(act, url, callback);

		} catch (Exception e) {
			e.printStackTrace();
			erro = 1;
		}
		return erro;
	}

	@Override
	public int fecharSala(Activity act, TCallback callback) {
		int erro = 0;
		try {
			String nomeSala = getSettings().getData(act, TCodes.NOME_SALA);

			// requisicao
			String url = "http://" + TCodes.IP + "/removeRoomByName?" + "nome_sala="
					+ Encode(nomeSala);

			// chama o metodo da superclasse para realizar o acesso a nuvem
			getInputStreamFromUrl(act, url, callback);

		} catch (Exception e) {
			e.printStackTrace();
			erro = 1;
		}
		return erro;
	}
}
