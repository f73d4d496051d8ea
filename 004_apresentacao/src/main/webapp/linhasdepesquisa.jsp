<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<html>
<head><title>Linhas de pesquisa</title></head>
<body>
	<h1>Linhas de pesquisa</h1>
	<form method="post" action="FiltrarLinhasServlet" accept-charset="UTF-8">
		Título: <input type="text" name="titulo" value="${fn:escapeXml(campos.titulo)}" /> <input type="submit" value="Filtrar" />
	</form>
	<ul>
		<c:forEach items="${linhas}" var="linha">
			<li>${fn:escapeXml(linha.titulo)}: <a href="DetalharLinhaPesquisaServlet?linha=${linha.id}">detalhar</a>
				<a href="AlterarLinhaPesquisaServlet?linha=${linha.id}">alterar</a>
				<a href="RemoverLinhaPesquisaServlet?linha=${linha.id}">remover</a></li>
		</c:forEach>
	</ul>
	<h2>Nova linha de pesquisa</h2>
	<form method="post" action="AdicionarLinhaPesquisaServlet" accept-charset="UTF-8">
		<jsp:include page="camposlinhapesquisa.jsp" />
		<input type="submit" value="Adicionar" />
	</form>
</body>
</html>
