<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="l" value="${linhaconsulta}" />
<html>
<head><title>${fn:escapeXml(l.titulo)}</title></head>
<body>
	<h1>${fn:escapeXml(l.titulo)}</h1>
	<p>${fn:escapeXml(l.breveDescricao)}</p>
	<p>${fn:escapeXml(l.descricaoDetalhada)}</p>
	<h2>Financiadores</h2>
	<ul><c:forEach items="${l.financiadores}" var="f"><li>${fn:escapeXml(f)}</li></c:forEach></ul>
	<h2>Links relacionados</h2>
	<ul><c:forEach items="${l.linksRelacionados}" var="k"><li><a href="${fn:escapeXml(k)}">${fn:escapeXml(k)}</a></li></c:forEach></ul>
	<h2>Membros</h2>
	<ul><c:forEach items="${l.membros}" var="m"><li>${fn:escapeXml(m.nome)}</li></c:forEach></ul>
	<h2>Publicações</h2>
	<ul><c:forEach items="${l.publicacoes}" var="p"><li>${fn:escapeXml(p.titulo)}</li></c:forEach></ul>
	<jsp:include page="voltar.jsp" />
</body>
</html>
