<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>Alterar linha de pesquisa</title></head>
<body>
	<h1>Alterar linha de pesquisa</h1>
	<form method="post" action="AlterarDadosLinhaPesquisaServlet" accept-charset="UTF-8">
		<input type="hidden" name="linha" value="${linhaalterar.id}" />
		<jsp:include page="camposlinhapesquisa.jsp" />
		<input type="submit" value="Salvar" />
	</form>
	<jsp:include page="voltar.jsp" />
</body>
</html>
