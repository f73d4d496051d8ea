<%-- The fields of a research line, filled from "linhaalterar" when a line is being edited; lists are comma-separated. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="l" value="${linhaalterar}" />
<p>Título: <input type="text" name="titulo" value="${fn:escapeXml(l.titulo)}" /></p>
<p>Breve descrição: <input type="text" name="breve_descricao" value="${fn:escapeXml(l.breveDescricao)}" /></p>
<p>Descrição detalhada: <textarea name="descricao_detalhada">${fn:escapeXml(l.descricaoDetalhada)}</textarea></p>
<p>Financiadores: <input type="text" name="financiadores"
	value="<c:forEach items="${l.financiadores}" var="f" varStatus="s">${fn:escapeXml(f)}${s.last ? '' : ', '}</c:forEach>" /></p>
<p>Links relacionados: <input type="text" name="links_relacionados"
	value="<c:forEach items="${l.linksRelacionados}" var="k" varStatus="s">${fn:escapeXml(k)}${s.last ? '' : ', '}</c:forEach>" /></p>
<p>Membros: <input type="text" name="membros"
	value="<c:forEach items="${l.membros}" var="m" varStatus="s">${fn:escapeXml(m.nome)}${s.last ? '' : ', '}</c:forEach>" /></p>
<p>Publicações: <input type="text" name="publicacoes"
	value="<c:forEach items="${l.publicacoes}" var="p" varStatus="s">${fn:escapeXml(p.titulo)}${s.last ? '' : ', '}</c:forEach>" /></p>
